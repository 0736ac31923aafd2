package android.support.v4.app;

/**
 * Build-time stand-in, seen only by ARouter's route processor (pom.xml, execution route-tables): the processor
 * looks this support-library type up when it sorts routes, and the app uses AndroidX, not the support library.
 * It is never compiled into the app.
 */
public class Fragment {
}
