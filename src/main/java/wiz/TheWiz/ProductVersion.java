package wiz.TheWiz;

/**
 *  This class defines the product version information.
 */
public class ProductVersion
    {
    /**
     * The version parts are kept as strings, here 1.5.0 build 20.
     */
    public final static String MAJOR = "1";
    public final static String MINOR = "5";
    public final static String REVISION = "0";
    public final static String BUILDNUMBER = "20";
    }
