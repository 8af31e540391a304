/*
 * Command-line entry point that starts one broadcast discovery thread and blocks until it ends; a
 * "-?" argument instead prints usage and exits before any broadcast.
 */
package wiz.Discover;

public class DiscoverArrays
{
    public static void DiscoverArrays()
    {
        BroadCaster bc;
        bc = new BroadCaster("broadcast");
        bc.start();
        try
        {
            // Joining keeps the program alive until the broadcaster has waited for every per-host
            // query it started.
            bc.join();
        }
        catch (InterruptedException ie)
        {
            return;
        }
    }

    public static void main(String args[])
    {
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-?"))
            {
                System.out.println("java wiz.DiscoverArrays.DiscoverArrays ");
                System.out.println("java wiz.DiscoverArrays.DiscoverArrays <-?>");
                System.exit(0);
            }
        }
        DiscoverArrays();
    }
}
