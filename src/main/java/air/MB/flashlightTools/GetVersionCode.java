/*
 * Prints a fixed version string to standard output and exits.
 */
package air.MB.flashlightTools;

public class GetVersionCode
{
	public static void main(String[] args)
	{
		System.out.println("1.0.0");
	}
}
