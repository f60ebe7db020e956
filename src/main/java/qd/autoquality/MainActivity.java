/*
 * Grades the device into quality tiers 0 to 4 from total memory, CPU chipset name, maximum CPU
 * frequency and core count, read from ActivityManager and from /proc and /sys files.
 * judgeDeviceLevel combines judgeMemory, which buckets getTotalMemory, with judgeCPU, which first
 * looks the getHardWare string up in four static chipset lists and only falls back to
 * getCPUMaxFreqKHz and getNumberOfCPUCores when no name matches. The low-level readers report
 * failure as -1, and later integer divisions turn that into 0, so an unreadable value lands in the
 * lowest bucket. The four public static lists are the only shared state.
 */
package qd.autoquality;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Entries are matched as lowercase substrings of the combined hardware string in judgeCPU, and
     * the lists are checked from this one upward, so a name found here yields level 1 even if a
     * later list would also match. Being public, static and mutable, any change to them alters
     * grading for every instance.
     */
    public static ArrayList<String> deviceLevel1List = new ArrayList<>(
        Arrays.asList("Exynos 7 Octa 5433", "Exynos 7 Octa 7420", "Exynos 7880",
            "Exynos 5 Octa", "Exynos 8 Octa 8890", "SDM630", "SDM636", "SDM632", "MSM8976",
            "MSM8953", "MSM8956", "MSM8940", "MSM8917", "MSM8920", "MSM8937", "SDM429", "SDM439",
            "SDM450", "MSM8992", "MSM8994", "APQ8084", "MSM8952", "MSM8936", "MSM8929", "MSM8916",
            "MSM8016", "MSM8939", "MSM8974", "MSM 8974", "MSM8274", "MSM8674", "MSM8274",
            "APQ8074", "MT6757", "MT6763", "Kirin910", "Kirin920", "Kirin925", "Kirin928",
            "Kirin930", "Kirin935", "Kirin950", "Kirin955", "Kirin650", "Kirin655", "Kirin658",
            "Kirin659", "hi3610", "hi3620", "hi3625", "hi3628", "hi3630", "hi3635", "hi3650",
            "hi3655", "hi6250", "hi6255", "hi6258", "hi6259", "hammerhead"));
    public static ArrayList<String> deviceLevel2List = new ArrayList<>(
        Arrays.asList("Exynos 7885", "MT6762", "MT6765", "Helio P30", "MT6765", "MT6761", "MT6768",
            "MT6771", "MT6797", "MT6799"));
    public static ArrayList<String> deviceLevel3List = new ArrayList<>(
        Arrays.asList("Exynos 9609", "Exynos 9610", "Exynos 9611", "SDM712", "SDM670", "SDM660",
            "MSM8998", "MSM8996", "SDM710", "Kirin710", "Kirin960", "Kirin970", "hi3660",
            "hi3670", "Helio P70", "Helio P90", "Helio P95", "Helio G90T", "Helio G70",
            "Helio G80", "Helio G85", "Helio G90"));

    public static ArrayList<String> deviceLevel4List = new ArrayList<>(
        Arrays.asList("Exynos 9810", "Exynos 9820", "Exynos 9825", "Exynos 980", "Exynos 990",
            "SM7125", "SM6150", "SM7150", "SM7250", "SM7250", "SDM845", "SM8150", "SM8250",
            "Kirin810", "Kirin820", "Kirin980", "Kirin985", "Kirin990", "hi3680", "hi3685",
            "hi3690", "Dimensity 1000", "MT6885", "MT6889"));

    /**
     * Tier values returned by the judge methods; higher tiers come from more memory and faster
     * CPUs, and -1 marks a result that could not be computed.
     */
    public final int DEVICE_LEVEL_4 = 4;
    public final int DEVICE_LEVEL_3 = 3;
    public final int DEVICE_LEVEL_2 = 2;
    public final int DEVICE_LEVEL_1 = 1;
    public final int DEVICE_LEVEL_0 = 0;
    public final int DEVICE_LEVEL_UNKNOWN = -1;
    /**
     * Failure marker shared by the readers; callers compare against it to decide whether to try
     * the next source.
     */
    public final int DEVICEINFO_UNKNOWN = -1;
    /**
     * Accepts names made of cpu followed only by digits, such as cpu0 or cpu12, and rejects
     * siblings like cpufreq or cpuidle; the bare name cpu also passes because the loop then never
     * runs. Used to count core directories when the range files cannot be parsed.
     */
    private final FileFilter CPU_FILTER = pathname -> {
        String name = pathname.getName();
        if (name.startsWith("cpu")) {
            for (int i = 3; i < name.length(); i++) {
                if (!Character.isDigit(name.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * 获得总内存，返回值以byte为单位
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public long getTotalMemory(Context context) {
        // On API 16 and later MemoryInfo.totalMem gives the total in bytes directly; older
        // versions parse the MemTotal line of /proc/meminfo, which is in kilobytes, hence the
        // multiply by 1024.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            return mi.totalMem;
        } else {
            long totalMemory = DEVICEINFO_UNKNOWN;
            try {
                FileInputStream stream = new FileInputStream("/proc/meminfo");
                try {
                    // A failed parse gives -1, so the product is -1024; judgeMemory divides that
                    // down to 0 MB and level 0.
                    totalMemory = parseFileForValue("MemTotal", stream) * (1024L);
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return totalMemory;
            }
            return totalMemory;
        }
    }

    public int getCPUMaxFreqKHz(Context context) {
        int maxFreq = DEVICEINFO_UNKNOWN;
        try {
            // getNumberOfCPUCores is evaluated again on every pass; if it reports -1 the loop body
            // never runs and the /proc/cpuinfo fallback decides.
            for (int i = 0; i < getNumberOfCPUCores(context); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);

                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    // Only the first read of up to 128 bytes is examined; for content such as
                    // 2841600 followed by a newline, the leading digits give 2841600 kHz, and the
                    // largest value across cores is kept.
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        // Count the leading digits
                        while ((buffer[endIndex] >= '0') && (buffer[endIndex] <= '9') && (endIndex
                            < buffer.length)) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        int freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        // Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }

            // Fallback reads the cpu MHz line; extractValue stops at the decimal point, so
            // 1800.000 gives 1800 and then 1800000 kHz. If that lookup fails it yields -1000,
            // which is not above -1, so the result stays unknown.
            if (maxFreq == DEVICEINFO_UNKNOWN) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream) * 1000;
                    if (freqBound > maxFreq) maxFreq = freqBound;
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            maxFreq = DEVICEINFO_UNKNOWN; // Fall through and return unknown (-1).
        }
        return maxFreq;
    }

    /*
     * 根据CPU文件夹的数目来确定CPU的核数
     * 返回CPU的核心个数
     */
    public int getNumberOfCPUCores(Context context) {
        // API 10 and earlier are treated as single-core without reading any files.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores = DEVICEINFO_UNKNOWN;
        try {
            // The possible range is tried before present; only if both fail to parse are the cpuN
            // directories counted. When listFiles returns null the resulting NullPointerException
            // is caught, leaving -1.
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == DEVICEINFO_UNKNOWN) {
                File cpuinfoDir = new File("/sys/devices/system/cpu/");
                cores = cpuinfoDir.listFiles(CPU_FILTER).length;
            }
        } catch (SecurityException | NullPointerException e) {
        }
        return cores;
    }

    private int getCoresFromFileInfo(String fileName) {
        InputStream is = null;
        try {
            is = new FileInputStream(fileName);
            // Only the first line is used, as these files hold a single range such as 0-7.
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            String fileContents = buf.readLine();
            buf.close();
            return getCoresFromFileString(fileContents);
        } catch (IOException e) {
            return DEVICEINFO_UNKNOWN;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Converts from a CPU core 'range' string to number of cores. For example,
     * converts text of the form "0-2" to the number 3.
     *
     * @param str A CPU core 'range' string.
     * @return The number of cores in the range, or -1 if the string is not of
     * the right format.
     */
    private int getCoresFromFileString(String str) {
        // matches requires the whole string to fit, so 0-7 gives 7 + 1 = 8, while forms like 0-3,6
        // or a lone 0 return -1.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }
        return Integer.parseInt(str.substring(2)) + 1;
    }

    /*
     * 从某个文件中解析key和value
     */
    private int parseFileForValue(String key, FileInputStream stream) {
        // Only the first read of up to 1024 bytes is searched, so a key appearing later in a
        // longer file is not found. A read returning -1 at end of stream skips the loop and gives
        // -1.
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                // 只在行首匹配key
                if ((buffer[i] == '\n') || (i == 0)) {
                    // Step past the newline so the key comparison starts on the first character of
                    // the next line.
                    if (buffer[i] == '\n') {
                        i++;
                    }

                    // Compares characters until one differs; once the last key character matches,
                    // j points at it and extractValue scans on from there, so a line MemTotal:
                    // 3809860 kB gives 3809860.
                    for (int j = i; j < length; j++) {
                        int keyIndex = j - i;
                        if (buffer[j] != key.charAt(keyIndex)) {
                            break;
                        }
                        if (keyIndex == key.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
        }
        return DEVICEINFO_UNKNOWN;
    }

    /*
     * 从CPU的某个属性文件中解析出数值
     */
    private int extractValue(byte[] buffer, int index) {
        // Scans forward within the current line for the first digit, then takes the whole run of
        // digits; a line with no digit before its newline yields -1.
        while ((index < buffer.length) && (buffer[index] != '\n')) {
            if ((buffer[index] >= '0') && (buffer[index] <= '9')) {
                int j = index + 1;
                while ((j < buffer.length) && (buffer[j] >= '0') && (
                    buffer[j] <= '9')) {
                    j++;
                }
                // The four-argument form with a zero high byte maps each byte to one char, giving
                // the digits from index up to j.
                String str = new String(buffer, 0, index, j - index);
                return Integer.parseInt(str);
            }
            index++;
        }
        return DEVICEINFO_UNKNOWN;
    }

    /*
     * 获得系统可用内存，返回值以byte为单位
     */
    public long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(
            Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 当前系统的可用内存
        return mi.availMem;
    }

    /*
    * 获得手机品牌
    * */
    public String getBrand() {
        return Build.BRAND;
    }

    /*
     * 获得手机型号
     * */
    public String getModel() {
        return Build.MODEL;
    }

    /*
     * 获得具体手机硬件信息
     * */
    public String getHardWare(Context context) {
        // Collects the text after the first colon and whitespace of every cpuinfo line containing
        // Hardware, then appends Build.BOARD and Build.HARDWARE with no separators, so judgeCPU
        // searches all three sources in one string. An unreadable cpuinfo still leaves the Build
        // values.
        String hardWare = "";

        //通过读取cpuinfo 获取Hardware
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr);
            String text;
            while (null != (text = reader.readLine())) {
                if (text.contains("Hardware")) {
                    hardWare = hardWare + text.split(":\\s+", 2)[1];
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //通过Build.Info
        try {
            hardWare += Build.BOARD;
            hardWare += Build.HARDWARE;
        } catch (Exception e) {
        }

        return hardWare;
    }

    /*
     * 判断机器的质量分级
     * */
    public int judgeDeviceLevel(Context context) {
        try {
            int memoryLevel = judgeMemory(context);
            int cpuLevel = judgeCPU(context);

            //先取大头
            if (memoryLevel == DEVICE_LEVEL_0 || cpuLevel == DEVICE_LEVEL_0) {
                return DEVICE_LEVEL_0;
            }
            if ((memoryLevel >= DEVICE_LEVEL_1) && (cpuLevel == DEVICE_LEVEL_1)) {
                return DEVICE_LEVEL_1;
            } else if ((memoryLevel >= DEVICE_LEVEL_1) && (cpuLevel == DEVICE_LEVEL_2)) {
                return DEVICE_LEVEL_2;
            } else if ((memoryLevel >= DEVICE_LEVEL_3) && (cpuLevel == DEVICE_LEVEL_4)) {
                return DEVICE_LEVEL_4;
            }
            return DEVICE_LEVEL_3;
        } catch (Exception e) {
        }
        // Only reached when a call above throws an exception that nothing deeper caught.
        return DEVICE_LEVEL_UNKNOWN;
    }

    /*
     * 内存判断
     * Level 0 : memory <= 1500M
     * Level 1 : memory <= 3500M
     * Level 2 : memory <= 5500M
     * Level 3 : memory > 5500M
     * */
    private int judgeMemory(Context context) {
        int memoryLevel;
        // Bytes become whole megabytes by dividing by 1048576; for example 3,900,000,000 bytes
        // gives 3719 MB and level 2.
        long memory = (getTotalMemory(context) / (1024 * 1024));
        if (memory <= 1500) {
            memoryLevel = DEVICE_LEVEL_0;
        } else if (memory <= 3500) {
            memoryLevel = DEVICE_LEVEL_1;
        } else if (memory <= 5500) {
            memoryLevel = DEVICE_LEVEL_2;
        } else {
            memoryLevel = DEVICE_LEVEL_3;
        }
        return memoryLevel;
    }

    /*
     * CPU频率判断
     * Level 0 : cpuFreq <= 1600M
     * Level 1 : cpuFreq <= 2000M
     * Level 2 : cpuFreq <= 2500M
     * Level 3 : cpuFreq >  2500M
     * */
    private int judgeCPU(Context context) {
        int finalLevel = DEVICE_LEVEL_UNKNOWN;

        // Lowercased once so each lowercased list entry can be found with contains regardless of
        // the case used in cpuinfo or Build.
        String hardWare = getHardWare(context);
        hardWare = hardWare.toLowerCase();

        // Converts kHz to MHz by integer division; an unknown -1 becomes 0 MHz, which falls into
        // level 0 unless a chipset name matches first.
        int cpuFreq = (getCPUMaxFreqKHz(context) / 1000);
        int cpuCores = getNumberOfCPUCores(context);
        //MTK芯片按频率减500M计算
        if (hardWare.contains("mt")) {
            cpuFreq = cpuFreq - 500;
        }

        // Name matches return immediately, so frequency and core count only matter when no list
        // entry is found in the hardware string.
        for (int j = 0; j < deviceLevel1List.size(); j++) {
            String model = deviceLevel1List.get(j);
            if (hardWare.contains(model.toLowerCase())) {
                return DEVICE_LEVEL_1;
            }
        }

        for (int j = 0; j < deviceLevel2List.size(); j++) {
            String model = deviceLevel2List.get(j);
            if (hardWare.contains(model.toLowerCase())) {
                return DEVICE_LEVEL_2;
            }
        }

        for (int j = 0; j < deviceLevel3List.size(); j++) {
            String model = deviceLevel3List.get(j);
            if (hardWare.contains(model.toLowerCase())) {
                return DEVICE_LEVEL_3;
            }
        }

        for (int j = 0; j < deviceLevel4List.size(); j++) {
            String model = deviceLevel4List.get(j);
            if (hardWare.contains(model.toLowerCase())) {
                return DEVICE_LEVEL_4;
            }
        }

        // Up to 2000 MHz core count is ignored; above that, four or fewer cores give one level
        // lower. For example 2841 MHz with 8 cores gives level 4, and 2200 MHz with 4 cores gives
        // level 2.
        if (cpuFreq <= 1600) {
            finalLevel = DEVICE_LEVEL_0;
        } else if (cpuFreq <= 2000) {
            finalLevel = DEVICE_LEVEL_1;
        } else if (cpuFreq <= 2500) {
            if (cpuCores <= 4) {
                finalLevel = DEVICE_LEVEL_2;
            } else {
                finalLevel = DEVICE_LEVEL_3;
            }
        } else {
            if (cpuCores <= 4) {
                finalLevel = DEVICE_LEVEL_3;
            } else {
                finalLevel = DEVICE_LEVEL_4;
            }
        }
        return finalLevel;
    }
}
