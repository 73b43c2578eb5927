/*
 * Holds only a Vector cache, created empty with capacity and increment 100.
 */
import java.util.Vector;

public class CombinationCalculator {
    Vector cache;

    public CombinationCalculator() {
        cache = new Vector(100, 100);
    }

}
