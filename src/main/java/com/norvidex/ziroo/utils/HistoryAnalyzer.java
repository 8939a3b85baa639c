/*
 * Builds sales summaries from purchase lists: a display name for a one- or two-product sale, and
 * daily or monthly totals keyed by date. For a non-empty list the range runs from the first day of
 * the month holding the earliest purchase to the end of the month holding the latest one. Every
 * day or month in that range gets a key in insertion order, even with no sales. Each purchase's
 * local creation time, read in UTC, picks the bucket that gets its amount and count.
 */
package com.norvidex.ziroo.utils;

import androidx.annotation.IntRange;

import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.android.model.TotalSalesData;
import com.norvidex.ziroo.provider.custom.CustomQueries;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class HistoryAnalyzer {

    /**
     * A missing first product puts the sale in the others category even when p2 is set; with both,
     * the second is named first, so p1 Tea and p2 Milk give "Milk, Tea".
     */
    public static String getProductNameForSales(Product p1, Product p2) {
        String name;
        if (p1 == null)
            name = CustomQueries.CATEGORY_OTHERS;
        else if (p2 != null)
            name = p2.getName() + ", " + p1.getName();
        else
            name = p1.getName();

        return name;
    }

    public static LinkedHashMap<LocalDate, TotalSalesData> getDailyTrends(List<Purchase> orderList) {

        // Returning early keeps getTrendsPeriod from reading the first and last elements of an
        // empty list.
        if (orderList.isEmpty())
            return new LinkedHashMap<>();

        LocalDate[] ld = getTrendsPeriod(orderList);

        return getDailyTrends(ld[0], ld[1], orderList);
    }

    public static LinkedHashMap<LocalDate, TotalSalesData> getMonthlyTrends(List<Purchase> orderList) {

        if (orderList.isEmpty())
            return new LinkedHashMap<>();

        LocalDate[] ld = getTrendsPeriod(orderList);

        return getMonthlyTrends(ld[0], ld[1], orderList);
    }

    private static LocalDate[] getTrendsPeriod(List<Purchase> orderList) {
        // Sorts a copy so the caller's list order is left unchanged; after sorting, the first and
        // last entries hold the earliest and latest creation times.
        List<Purchase> tmpOrderList = new ArrayList<>(orderList);
        Collections.sort(tmpOrderList, new LocalTimesPurchaseComparator());

        LocalDateTime endDate = new LocalDateTime(tmpOrderList.get(tmpOrderList.size() - 1).getCreationLocalTime(),
                DateTimeZone.UTC);

        LocalDateTime startDate = new LocalDateTime(tmpOrderList.get(0).getCreationLocalTime(),
                DateTimeZone.UTC);

        LocalDate[] ld = new LocalDate[2];
        ld[0] = DateTimeUtils.setToStartOfMonth(startDate).toLocalDate();
        ld[1] = DateTimeUtils.setToEndOfMonth(endDate);
        return ld;
    }

    private static LinkedHashMap<LocalDate, TotalSalesData> getDailyTrends(LocalDate startDate, LocalDate endDate,
                                                                           List<Purchase> orderList) {

        LinkedHashMap<LocalDate, TotalSalesData> salesByDate = new LinkedHashMap<>();


        LocalDate iterDate = new LocalDate(startDate);
        // Prefilling every day from start to end inclusive keeps days without sales in the result
        // and fixes the iteration order of the LinkedHashMap.
        while (iterDate.compareTo(endDate)<=0) {
            salesByDate.put(iterDate, new TotalSalesData());
            iterDate = iterDate.plusDays(1);
        }

        for (Purchase p : orderList) {
            // Because the range spans whole months around the earliest and latest purchase, each
            // purchase's day is already a key here.
            TotalSalesData tsd = salesByDate.get(DateTimeUtils.setToStartOfDay(new LocalDateTime(p.getCreationLocalTime(), DateTimeZone.UTC)).toLocalDate());
            tsd.addAmount(p.getTotalPrice());
            tsd.addCount();
        }

        return salesByDate;
    }

    private static LinkedHashMap<LocalDate, TotalSalesData> getMonthlyTrends(LocalDate startDate, LocalDate endDate,
                                                                     List<Purchase> orderList) {

        LinkedHashMap<LocalDate, TotalSalesData> salesByMonth = new LinkedHashMap<>();


        LocalDate iterDate = new LocalDate(startDate);
        while (iterDate.compareTo(endDate)<=0) {
            salesByMonth.put(iterDate, new TotalSalesData());
            // Keys advance one month at a time from the first day of the start month, so purchases
            // in two months with one empty month between them give three keys, the middle one
            // holding an empty total.
            iterDate = iterDate.plusMonths(1);
        }

        for (Purchase p : orderList) {
            TotalSalesData tsd = salesByMonth.get(DateTimeUtils.setToStartOfMonth(new LocalDateTime(p.getCreationLocalTime(), DateTimeZone.UTC)).toLocalDate());
            tsd.addAmount(p.getTotalPrice());
            tsd.addCount();
        }

        return salesByMonth;
    }

    /**
     * Day follows java.util.Calendar numbering, where 1 is Sunday, matching the short weekday
     * array whose index 0 is unused; names come from the default locale and values outside 1 to 7
     * return "wrong".
     */
    public static String getDayNameFromInt(@IntRange(from = 1, to = 7) int day) {
        {
            String result = "wrong";

            String[] daysLong = new DateFormatSymbols().getShortWeekdays();

            if (day >= 1 && day <= 7) {
                result = daysLong[day];
            }
            return result;
        }
    }
}
