/*
 * Samples CPU time counters from /proc/stat and from this process's /proc/<pid>/stat, and turns
 * two valid samples in a row into the share of total CPU time used by the process. markCpuUsage
 * reads a sample off the caller's thread, and its subscriber compares that sample with the stored
 * baseline, then makes it the new baseline. The baseline and the result are static and shared by
 * every call. A usage figure appears only after two valid samples with different totals, and until
 * then getCpuUsage returns -1. A call with computeUsage false only sets the baseline.
 */
package com.talrabex.biz.playing.player.tea.performance;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.talrabex.common.logger.LazyLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public class CpuInfoUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * This is written only by the sample subscriber, and only for samples whose totalTime is not
     * zero.
     */
    private static CpuSample lastSample;
    /**
     * Stays -1 until the first usage is computed, after which it holds the latest whole-number
     * percentage.
     */
    private static Integer cpuUsage = -1;
    private static String tag;


    public static Integer getCpuUsage() {
        return cpuUsage;
    }

    public static void markCpuUsage(final boolean computeUsage) {
        if(PatchProxy.proxy(new Object[]{new Byte(computeUsage ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 12400).isSupported) {
            return;
        }
        // defer delays readCpuSample until subscription, and subscribeOn(Schedulers.io()) runs it
        // on an IO thread. markCpuUsage therefore returns at once, and the callbacks below run on
        // that IO thread.
        Observable.defer(new Callable<ObservableSource<CpuSample>>() {
            public static ChangeQuickRedirect patchRedirect;

            public ObservableSource<CpuSample> call() throws Exception {
                return getSampleObservable();
            }

            public ObservableSource<CpuSample> getSampleObservable() throws Exception {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12399);
                if(proxyResult.isSupported) {
                    return (ObservableSource<CpuSample>) proxyResult.result;
                }else {
                    return Observable.just(readCpuSample());
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            public static ChangeQuickRedirect patchRedirect;
            public void accept(Object value) throws Exception {
                this.onSample((CpuSample) value);
            }

            public void onSample(CpuSample sample) throws Exception {
                if(PatchProxy.proxy(new Object[]{sample}, this, patchRedirect, false, 12396).isSupported) {
                    return;
                }
                // A failed read leaves totalTime at 0.0; such a sample is dropped and never becomes
                // the baseline.
                if(sample.totalTime == 0.0D) {
                    return;
                }
                // Equal totals are skipped to avoid dividing by zero. For example, a baseline of
                // 1000 total and 50 process, then a sample of 1200 and 70, gives 20 * 100 / 200 =
                // 10.
                if(computeUsage && lastSample != null && sample.totalTime != lastSample.totalTime) {
                    int usage = (int)((sample.processTime - lastSample.processTime) * 100.0D / (sample.totalTime - lastSample.totalTime));
                    cpuUsage = usage;
                }
                // The baseline moves even when computeUsage is false, so the next call measures
                // from this point.
                lastSample = sample;
            }
        }, new Consumer<Object>() {
            public static ChangeQuickRedirect patchRedirect;
            public void accept(Object value) throws Exception {
                this.onError((Throwable) value);
            }

            // Logs the error under the CpuInfoUtils tag and leaves cpuUsage and lastSample
            // unchanged.
            public void onError(Throwable e) throws Exception {
                if(PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 12397).isSupported) {
                    return;
                }
                LazyLogger.INSTANCE.error("CpuInfoUtils", e, new Function0() {
                    @Override
                    public Object invoke() {
                        return this.getLogMessage();
                    }

                    public String getLogMessage() {
                        return "CpuInfoUtils -> markCpuUsage error";
                    }
                });
            }
        }, new Action() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() throws Exception {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12398).isSupported) {
                    return;
                }
                LazyLogger.INSTANCE.debug("CpuInfoUtils", new Function0() {
                    @Override
                    public Object invoke() {
                        return this.getLogMessage();
                    }

                    public String getLogMessage() {
                        return "CpuInfoUtils -> markCpuUsage complete";
                    }
                });
            }
        });
    }

    public static CpuInfoUtils.CpuSample readCpuSample() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, patchRedirect, true, 12402);
        if(proxyResult.isSupported) {
            return (CpuInfoUtils.CpuSample) proxyResult.result;
        }else {
            // Both fields start at 0.0, so any failure before they are assigned returns a sample
            // that the subscriber drops.
            CpuInfoUtils.CpuSample cpuSample = new CpuInfoUtils.CpuSample();
            RandomAccessFile cpuInfoRaf = null;
            RandomAccessFile processCpuInfoRaf = null;

            try {
                String pid = String.valueOf(android.os.Process.myPid());
                cpuInfoRaf = new RandomAccessFile("/proc/stat", "r");
                // Only the first line is read; it is the aggregate counter line for all CPUs
                // together, in clock ticks.
                String[] totalCpuInfoArray = cpuInfoRaf.readLine().split(" ");
                double len = 0.0D;

                // Skip the "cpu" label and the empty field after it.
                int i;
                // Sums every remaining field, for example "cpu  10 2 30 400" gives 442.
                for(i = 2; i < totalCpuInfoArray.length; ++i) {
                    len += Double.parseDouble(totalCpuInfoArray[i]);
                }

                processCpuInfoRaf = new RandomAccessFile("/proc/" + pid + "/stat", "r");
                // Only the first line is read and split on single spaces, so the fields below are
                // taken by position.
                String[] processCpuInfoArray = processCpuInfoRaf.readLine().split(" ");
                // utime + stime + cutime + cstime
                double processCpuInfo = Double.parseDouble(processCpuInfoArray[13]) + Double.parseDouble(processCpuInfoArray[14]) + Double.parseDouble(processCpuInfoArray[15]) + Double.parseDouble(processCpuInfoArray[16]);
                // Both values are set only after both files have been parsed, so a partial read
                // leaves both at 0.0.
                cpuSample.totalTime = len;
                cpuSample.processTime = processCpuInfo;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
            } finally {
                // Both files are closed even when reading fails, and a file that was never opened
                // is still null and is skipped.
                closeQuietly(cpuInfoRaf);
                closeQuietly(processCpuInfoRaf);
            }

            return cpuSample;
        }
    }

    /**
     * Closes c unless it is null and only prints an IOException, so cleanup in the finally block
     * cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if(PatchProxy.proxy(new Object[]{c}, (Object)null, patchRedirect, true, 12401).isSupported) {
            return;
        }else {
            if(c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both values are cumulative counters, so they are meaningful only as the difference between
     * two samples.
     */
    public static class CpuSample {
        public double processTime;
        public double totalTime;

        public CpuSample() {
        }
    }
}
