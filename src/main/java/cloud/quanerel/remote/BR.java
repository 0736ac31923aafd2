package cloud.quanerel.remote;

/**
 * Ids of the variables the app's bindings take, as the data binding compiler numbers them
 * (0 for all, then the names in alphabetical order).
 */
public class BR {
    public static final int _all = 0;

    public static final int checkedChangeListener = 1;

    public static final int clickListener = 2;

    public static final int hotKeyClickListener = 3;

    public static final int keyClickListener = 4;

    public static final int mouseClickListener = 5;

    public static final int rockerClickListener = 6;
}
