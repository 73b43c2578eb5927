/*
 * Counts k-element combinations of the values 1..n and lists them in increasing order.
 * fillCombinations fills a table column by column, and buildString picks out one combination by
 * its index nt. Both use countWithLimit to size each block of combinations that share a leading
 * value.
 */
package a;

public class Combinations {

	public int factorial(int n) {
		int fattoriale=1;
		if (n==0) return fattoriale;
		for (int i=1;i<=n;i++) {
			fattoriale=fattoriale*i;
		}
		return fattoriale;
	}

	/**
	 * Sums C(i+k-2, k-1) for i from 1 to n-k+1, which adds up to C(n,k); for example, n=4 and k=2
	 * gives 1+2+3=6.
	 */
	public int countBlocks(int n, int k) {
		if (k==0) return 1;
		int h=n-k+1;
		int j=k-1;
		int sommatoria=0;
		int fj=factorial(j);
		for (int i=1;i<=h;i++) {
			int fatt=1;
			for (int z=i;z<=j+i-1;z++) fatt=fatt*z;
			sommatoria=sommatoria+(fatt/fj);
		}
		return sommatoria;
	}

	public int countWithLimit(int n, int k) {
		int sommatoria=0;
		// Below k=5 the closed sum is used; otherwise C(n,k) is split into the sum of C(n-i,k-1).
		if (k<5) return(countBlocks(n,k));
		for (int i=1;i<=n-k+1;i++) {
			sommatoria=sommatoria+countWithLimit(n-i,k-1);
		}
		return sommatoria;
	}

	public void fillCombinations(int shift, int min, int n, int k, int[][] combMat, int row) {
		// Each value i fills as many rows as there are combinations starting with it, then
		// recurses to fill the next column of those rows.
		for (int i=min;i<=n-k+row+1;i++) {
			int bl=countWithLimit(n-i,k-row-1);
			for (int z=shift;z<shift+bl;z++) {
				combMat[z][row]=i;
			}
			if (row<k-1) fillCombinations(shift,i+1,n,k,combMat,row+1);
			shift=shift+bl;
		}
	}

	public String buildString(int n, int l, int k, int nt, int cont) {
		if (k==0) return "";
		String risultato="";
		int arrivo=0;
		int i=l-1;
		int fermo=0;
		do {
			if (nt<=arrivo+countWithLimit(i,k-1)) {
				// This is true only when k is 1, so the last value ends with a newline and the
				// others with a dash.
				if (cont==(k+cont-1)) {
					risultato = ""+(n-i)+"\n";
				} else {
					risultato=""+(n-i)+"-";
				}
				fermo=1;
				nt=nt-arrivo;
			} else {
				arrivo=arrivo+countWithLimit(i,k-1);
				i--;
			}
		} while (fermo==0);
		return risultato+buildString(n,i,k-1,nt,cont+1);
	}

}
