/*
 * Keeps one shared reference Wi-Fi scan (MAC address and signal strength per access point) and
 * scores a new scan against it by Pearson correlation or by a mean-centred cosine.
 * setLastSimilarityWifiObservation replaces the reference; isPearsonSimilarityWithLast and
 * computeCosineSimilarityWithLast convert the new scan and store their score in the public static
 * fields. Both scores take the union of MACs from the two scans and give an access point missing
 * from one scan the value 100, so unmatched MACs push the vectors apart. All state is static, so
 * every caller shares the same reference and results.
 */
package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.model.WifiObservation;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class WifiSimilarity
{
    /**
     * Starts as an empty list, and every assignment shown replaces it with a new list, so until a
     * reference is set the comparisons run against an empty scan.
     */
    private static List<WifiObservation> lastSimilarityObservations = new ArrayList<>();
    /**
     * Result of the latest computeCosineSimilarityWithLast call; each call overwrites it, and a
     * null scan sets it to 0.
     */
    public static float CosineSimilarity; //wifi列表cosine相似度
    public static float pearsonSimilarity; //wifi列表pearson相似度

    public static void setLastSimilarityWifiObservation(Vector<WifiNetwork> wifis)
    {
        // A new list is assigned before the null check, so passing null clears the reference to
        // empty rather than keeping the previous scan.
        lastSimilarityObservations = new ArrayList<>();
        if (null != wifis)
        {
            WifiObservation wifiObservation;
            for (WifiNetwork wifi : wifis)
            {
                wifiObservation = new WifiObservation();
                wifiObservation.signalStrength = wifi.getSignalStrength();
                wifiObservation.macAddress = wifi.getMACAddress();
                lastSimilarityObservations.add(wifiObservation);
            }
        }
    }

    public List<WifiObservation> getLastSimilarityWifiObservation()
    {
        return lastSimilarityObservations;
    }

    /**
     * Builds the union of MACs from both lists, with a later duplicate MAC overwriting an earlier
     * one. It then computes r = (nΣxy − ΣxΣy) / sqrt((nΣx² − (Σx)²)(nΣy² − (Σy)²)) over absolute
     * strengths. Example: {A:-40, B:-60} against {A:-40} gives x=(40,60), y=(40,100), numerator
     * 15200−14000=1200, denominator sqrt(400·3600)=1200, so r=1.
     */
    private static float getPearsonSimilarity(List<WifiObservation> wifiObs1, List<WifiObservation> wifiObs2)
    {
        int n = 0;
        int sum1 = 0;
        int sum2 = 0;
        int sum1tSum2t = 0; // 两个values对应相乘的总和（当前）
        int sum1Sum1t = 0; // 1的values平方和(当前)
        int sum2Sum2t = 0; // 2的values平方和(当前)
        int valuesOne, valuesSecond;

        HashMap<String, Integer> allMacs = new HashMap<>(16);
        HashMap<String, WifiObservation> one = new HashMap<>(16);
        HashMap<String, WifiObservation> two = new HashMap<>(16);

        for (WifiObservation wifi : wifiObs1)
        {
            allMacs.put(wifi.macAddress, 1);
            one.put(wifi.macAddress, wifi);
        }
        for (WifiObservation wifi : wifiObs2)
        {
            allMacs.put(wifi.macAddress, 1);
            two.put(wifi.macAddress, wifi);
        }

        Set<String> set = allMacs.keySet();
        for (String str : set)
        {
            // A MAC seen only in the other list counts as strength 100 here, weaker than typical
            // magnitudes, so missing APs read as very weak rather than being skipped.
            if (one.get(str) == null)
            {
                valuesOne = 100;
            }
            else
            {
                valuesOne = Math.abs(one.get(str).signalStrength);
            }

            if (two.get(str) == null)
            {
                valuesSecond = 100;
            }
            else
            {
                valuesSecond = Math.abs(two.get(str).signalStrength);
            }

            n = n + 1;
            sum1 = sum1 + valuesOne;
            sum2 = sum2 + valuesSecond;
            sum1tSum2t = sum1tSum2t + valuesOne * valuesSecond;
            sum1Sum1t = sum1Sum1t + valuesOne * valuesOne;
            sum2Sum2t = sum2Sum2t + valuesSecond * valuesSecond;
        }

        int molecule = sum1tSum2t * n - sum1 * sum2;
        long denominatorLeft = sum1Sum1t * n - sum1 * sum1;
        long denominatorRight = sum2Sum2t * n - sum2 * sum2;

        // Zero variance on either side returns 0 instead of dividing by zero; this also covers two
        // empty lists, where n is 0 and both denominators are 0.
        if (denominatorLeft == 0 || denominatorRight == 0)
        {
            return 0;
        }
        else
        {
            return (float) (molecule / Math.sqrt(denominatorLeft * denominatorRight));
        }
    }

    /**
     * Returns true only when the Pearson score is strictly above 0.6. Each call also overwrites
     * pearsonSimilarity; the early exits reset it to 0.
     */
    public static boolean isPearsonSimilarityWithLast(Vector<WifiNetwork> wifis)
    {
        boolean isSmiliar = false;
        if (wifis == null)
        {
            pearsonSimilarity = 0;
            return isSmiliar;
        }

        if (lastSimilarityObservations == null)
        {
            pearsonSimilarity = 0;
            return isSmiliar;
        }

        List<WifiObservation> wifiObs2 = new ArrayList<>();

        for (WifiNetwork wifi : wifis)
        {
            WifiObservation wifiObs = new WifiObservation();
            wifiObs.signalStrength = wifi.getSignalStrength();
            wifiObs.macAddress = wifi.getMACAddress();
            wifiObs2.add(wifiObs);
        }
        // The Pearson formula is symmetric, so passing the new scan first gives the same score as
        // the reverse order.
        pearsonSimilarity = getPearsonSimilarity(wifiObs2, lastSimilarityObservations);
        LogUtil.e("CONTROL_SERVICE", "pearson 相似度：" + pearsonSimilarity + " 阈值：" + 0.6);
        if (lastSimilarityObservations != null && pearsonSimilarity > 0.6)
        {
            isSmiliar = true;
        }
        return isSmiliar;
    }

    /**
     * 判断两组wifi是否相似
     *
     * @param wifis
     */
    public static void computeCosineSimilarityWithLast(Vector<WifiNetwork> wifis)
    {
        if (wifis == null)
        {
            CosineSimilarity = 0;
            return;
        }

        if (lastSimilarityObservations == null)
        {
            CosineSimilarity = 0;
            return;
        }

        List<WifiObservation> wifiObs2 = new ArrayList<>();

        for (WifiNetwork wifi : wifis)
        {
            WifiObservation wifiObs = new WifiObservation();
            wifiObs.signalStrength = wifi.getSignalStrength();
            wifiObs.macAddress = wifi.getMACAddress();
            wifiObs2.add(wifiObs);
        }

        // No threshold is applied here, unlike the Pearson check; callers read CosineSimilarity
        // and decide for themselves.
        CosineSimilarity = (float) adjustedCosineSimilarity(wifiObs2, lastSimilarityObservations);
        LogUtil.e("TAG_SIMI", "cos 相似度:" + CosineSimilarity);
    }

    /**
     * Subtracting each side's mean before the cosine makes this the same quantity as Pearson's r.
     * The only differences from getPearsonSimilarity are float and double arithmetic and how
     * degenerate input is handled.
     */
    public static double adjustedCosineSimilarity(List<WifiObservation> wifiObs1, List<WifiObservation> wifiObs2)
    {
        LogUtil.e("TAG_SIMI", "adjustedCosineSimilarity:" + wifiObs1.size() + " " + wifiObs2.size());
        HashMap<String, Integer> mapWifi1 = new HashMap<String, Integer>();
        HashMap<String, Integer> mapWifi2 = new HashMap<String, Integer>();
        //存放两个wifi列表的key集合
        HashMap<String, Integer> mapKey = new HashMap<String, Integer>();

        // mapKey acts as the union of MACs. Its values count how often each MAC appears across
        // both lists, but only its keys are read afterwards.
        for (int i = 0; i < wifiObs1.size(); i++)
        {
            mapWifi1.put(wifiObs1.get(i).macAddress, wifiObs1.get(i).signalStrength);
            if (mapKey.containsKey(wifiObs1.get(i).macAddress))
            {
                int tmp = mapKey.get(wifiObs1.get(i).macAddress);
                tmp++;
                mapKey.put(wifiObs1.get(i).macAddress, tmp);
            }
            else
            {
                mapKey.put(wifiObs1.get(i).macAddress, 1);
            }
        }
        for (int i = 0; i < wifiObs2.size(); i++)
        {
            mapWifi2.put(wifiObs2.get(i).macAddress, wifiObs2.get(i).signalStrength);
            if (mapKey.containsKey(wifiObs2.get(i).macAddress))
            {
                int tmp = mapKey.get(wifiObs2.get(i).macAddress);
                tmp++;
                mapKey.put(wifiObs2.get(i).macAddress, tmp);
            }
            else
            {
                mapKey.put(wifiObs2.get(i).macAddress, 1);
            }
        }

        int valueSumWifi1 = 0;
        int countWifi1 = 0;
        int valueSumWifi2 = 0;

        for (Map.Entry<String, Integer> entry : mapKey.entrySet())
        {
            int valueTmp1;
            int valueTmp2;
            if (!mapWifi1.containsKey(entry.getKey()))
            {
                valueTmp1 = 100;
            }
            else
            {
                valueTmp1 = mapWifi1.get(entry.getKey());
                valueTmp1 = Math.abs(valueTmp1);
            }

            if (!mapWifi2.containsKey(entry.getKey()))
            {
                valueTmp2 = 100;
            }
            else
            {
                valueTmp2 = mapWifi2.get(entry.getKey());
                valueTmp2 = Math.abs(valueTmp2);
            }

            countWifi1++;
            valueSumWifi1 += valueTmp1;
            valueSumWifi2 += valueTmp2;
        }

        // 计算平均值
        float valueAvgWifi1 = valueSumWifi1 / (float) countWifi1;
        // Both means divide by countWifi1, the size of the MAC union, because each side is padded
        // with 100 for its missing MACs. With no MACs at all this is 0/0, and both means are NaN.
        float valueAvgWifi2 = valueSumWifi2 / (float) countWifi1;

        double valueSumTemp1 = 0;
        double valueSumTemp2 = 0;

        // 将值进行相乘，值差平方并相加
        double mutilpyOfValues = 0;

        // The second pass repeats the same lookups so that each value can be centred on the means
        // computed in the first pass.
        for (Map.Entry<String, Integer> entry : mapKey.entrySet())
        {
            int valueTmp1;
            int valueTmp2;

            if (!mapWifi1.containsKey(entry.getKey()))
            {
                valueTmp1 = 100;
            }
            else
            {
                valueTmp1 = mapWifi1.get(entry.getKey());
                valueTmp1 = Math.abs(valueTmp1);
            }

            if (!mapWifi2.containsKey(entry.getKey()))
            {
                valueTmp2 = 100;
            }
            else
            {
                valueTmp2 = mapWifi2.get(entry.getKey());
                valueTmp2 = Math.abs(valueTmp2);
            }

            float valueDiffWifi1 = valueTmp1 - valueAvgWifi1;
            float valueDiffWifi2 = valueTmp2 - valueAvgWifi2;
            valueSumTemp1 += Math.pow(valueDiffWifi1, 2);
            valueSumTemp2 += Math.pow(valueDiffWifi2, 2);
            mutilpyOfValues += valueDiffWifi1 * valueDiffWifi2;
        }

        // The result is NaN when either side has zero variance or the union is empty, instead of
        // the 0 that getPearsonSimilarity returns in those cases.
        double cosineValue = mutilpyOfValues / (Math.sqrt(valueSumTemp1) * Math.sqrt(valueSumTemp2));
        // The angle in degrees is only written to the log; callers get just the cosine.
        double angle = (Math.acos(cosineValue) * 180.0 / Math.PI);
        LogUtil.e("TAG_SIMI", "========================");
        LogUtil.e("TAG_SIMI", "angle:" + angle);
        LogUtil.e("TAG_SIMI", "count:" + countWifi1);
        LogUtil.e("TAG_SIMI", "cosine:" + cosineValue);
        LogUtil.e("TAG_SIMI", "========================");
        return cosineValue;
    }
}
