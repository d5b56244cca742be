/*
 * Holder of the wake-up status: c.a(String) fills it through the setters, and e reads wakeupStat,
 * wakeupEnabled and wakeupedConfig from it, keeping the app's wake-up components on only when all
 * three are true.
 */
package cn.jiguang.d.i;

import java.util.List;

/**
 * The app wake-up status the server hands out (see c.a(String)). A key the server leaves out keeps
 * the value set here.
 */
public final class d {
    public boolean wakeupStat = true;
    public boolean wakeupEnabled = true;
    /**
     * All three thresholds start at c.defaultThreshold.
     */
    public int reportThreshold = c.defaultThreshold;
    public int getThreshold = c.defaultThreshold;
    public int wakeupThreshold = c.defaultThreshold;
    public String packageConfig = "disable";
    /**
     * packageList and blacklist stay null unless their setters assign them, so a reader has to
     * allow for null.
     */
    public List<String> packageList;
    public List<String> blacklist;
    public boolean wakeupConfig = true;
    public boolean wakeupedConfig = true;

    public void a(boolean stat) {
        wakeupStat = stat;
    }

    public void b(boolean enabled) {
        wakeupEnabled = enabled;
    }

    public void a(int threshold) {
        reportThreshold = threshold;
    }

    public void b(int threshold) {
        getThreshold = threshold;
    }

    public void c(int threshold) {
        wakeupThreshold = threshold;
    }

    public void a(String config) {
        packageConfig = config;
    }

    public void a(List<String> list) {
        packageList = list;
    }

    public void b(List<String> list) {
        blacklist = list;
    }

    public void c(boolean config) {
        wakeupConfig = config;
    }

    public void d(boolean config) {
        wakeupedConfig = config;
    }
}
