/*
 * The counting and listing rules that every job of the window rests on.
 */
package a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombinationsTest {
    private final Combinations combinations = new Combinations();

    /**
     * Multiplicative form; each step's division is exact because the running value times (n-k+i)
     * is i times C(n-k+i,i). For C(5,3): 3, then 6, then 10.
     */
    private static int binomial(int n, int k) {
        if (k > n) return 0;
        long c = 1;
        for (int i = 1; i <= k; i++) c = c * (n - k + i) / i;
        return (int) c;
    }

    @Test
    public void countWithLimitIsTheBinomialOnBothSidesOfItsSwitch() {
        // The ranges include k > n, where the expected count is 0.
        for (int n = 0; n <= 16; n++) {
            for (int k = 0; k <= 10; k++) {
                assertEquals("C(" + n + "," + k + ")", binomial(n, k), combinations.countWithLimit(n, k));
            }
        }
    }

    @Test
    public void fillCombinationsAndBuildStringAgreeOnEveryPosition() {
        int n = 10, k = 6, count = binomial(n, k);
        int[][] table = new int[count][k];
        // The table needs exactly C(n,k) rows, because it is sized from the binomial.
        combinations.fillCombinations(0, 1, n, k, table, 0);
        for (int position = 1; position <= count; position++) {
            int[] row = table[position - 1];
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < k; j++) {
                // Values are strictly increasing and lie within 1..n.
                assertTrue(row[j] >= (j == 0 ? 1 : row[j - 1] + 1) && row[j] <= n);
                text.append(row[j]).append(j == k - 1 ? "\n" : "-");
            }
            // Each row follows the one before in lexicographic order, so C(n,k) rows of increasing
            // values are every combination, each once.
            if (position > 1) {
                // Finds the first column where this row differs from the previous one; two equal
                // rows would run past the end and throw.
                int j = 0;
                while (row[j] == table[position - 2][j]) j++;
                assertTrue(row[j] > table[position - 2][j]);
            }
            // buildString must give, for every position, the same dash-joined line as the table
            // row.
            assertEquals(text.toString(), combinations.buildString(n, n, k, position, 0));
        }
    }
}
