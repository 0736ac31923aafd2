/*
 * Scans one dex or zipped dex file and adds each class name that starts with a fixed route package
 * prefix to a set supplied by the caller. The latch is counted down whatever the outcome, so a
 * caller can wait on it for the scan to finish.
 */
package app.routes;

import android.util.Log;

import dalvik.system.DexFile;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class DexRouteScanner implements Runnable {

  public final CountDownLatch doneLatch;
  public final String dexPath;
  public final Set routeNames;
  public final String routePrefix;

  public DexRouteScanner(String dexPath, HashSet routeNames, CountDownLatch doneLatch) {

    this.dexPath = dexPath;
    this.routePrefix = "com.alibaba.android.arouter.routes";
    this.routeNames = routeNames;
    this.doneLatch = doneLatch;
  }

  @Override
  public final void run() {
    DexFile dexFile = null;
    Enumeration dexEntries;
    String name;
    try {

      // Zip paths go through loadDex with an output file beside them carrying a .tmp suffix; other
      // paths are opened directly.
      if (dexPath.endsWith(".zip")) {
        dexFile = DexFile.loadDex(dexPath, dexPath + ".tmp", 0);
      } else {
        dexFile = new DexFile(dexPath);
      }
      dexEntries = dexFile.entries();

      for (; dexEntries.hasMoreElements(); ) {
        name = (String) dexEntries.nextElement();
        if (name.startsWith(routePrefix))
          routeNames.add(name);
      }
    } catch (Throwable throwable) {
      Log.e("ARouter", "Scan map file in dex files made error.", throwable);
    } finally {
      if (null != dexFile) {
        try {
          dexFile.close();
        } catch (Throwable throwable) {
        }
      }
      // Counting down in finally releases a waiting caller even when opening or reading fails.
      doneLatch.countDown();
    }
  }
}
