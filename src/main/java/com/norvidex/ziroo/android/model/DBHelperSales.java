/*
 * Reads sales statistics for history screens and charts from the local purchase database, in two
 * ways: raw SQL run on a readable SQLite handle from the shared open helper, and typed selection
 * objects queried through the app's content resolver. Most methods build and return a fresh list,
 * map or HistoryData. getBestSellingProducts instead stores its two pie-chart lists in static
 * fields, and clearCacheData sets every static cache field back to null. Creation times are epoch
 * millis of the local wall-clock time stored as if it were UTC, so both SQL strftime on
 * creation_local_time / 1000 and Joda conversions with UTC give back the recorded local time.
 */
package com.norvidex.ziroo.android.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.adapter.HistoryData;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.carddetails.CardDetailsCursor;
import com.norvidex.ziroo.provider.carddetails.CardDetailsSelection;
import com.norvidex.ziroo.provider.custom.ZirooSQLiteOpenHelper;
import com.norvidex.ziroo.provider.product.ProductCursor;
import com.norvidex.ziroo.provider.product.ProductSelection;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.provider.purchase.PurchaseClassification;
import com.norvidex.ziroo.provider.purchase.PurchaseCursor;
import com.norvidex.ziroo.provider.purchase.PurchaseSelection;
import com.norvidex.ziroo.provider.purchase.PurchaseStatus;
import com.norvidex.ziroo.utils.DateTimeUtils;
import com.norvidex.ziroo.utils.HistoryAnalyzer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * All members are static, so every caller shares the same resolver and cache fields.
 */
public class DBHelperSales {
    private static final int FIRST_OF_THE_MONTH = 1;
    private static final int DEFAULT_COUNT = 0;

    /**
     * Resolved once, when the class loads, from App's context, so that context must exist before
     * any member of this class is first used.
     */
    private static ContentResolver contentResolver = App.getAppContext().getContentResolver();

    /**
     * Cached chart and summary results shared between callers. Only the two top-products lists are
     * written in this class, and clearCacheData nulls all ten fields.
     */
    public static EnumMap<PaymentMethod, HistoryData> cardVsCashBarChartData;
    public static LinkedHashMap<LocalDate, TotalSalesData> salesTrendBarChartData;
    public static LinkedHashMap<LocalDate, TotalSalesData> salesTrendMonthBarChartData;
    public static ArrayList<HistoryData> topProductsAmountPieData;
    public static ArrayList<HistoryData> topProductsQtyPieData;
    public static LinkedHashMap<String, HistoryData> daysMap;
    public static HistoryData totalSales;
    public static HistoryData totalPurchases;
    public static HistoryData totalCashBackAmount;
    public static HistoryData totalCashAdvAmount;

    /**
     * Each call asks the shared helper for a readable database. Methods here close their cursors
     * but never close the database handle itself.
     */
    private static SQLiteDatabase getDatabaseInstance() {
        return ZirooSQLiteOpenHelper.getInstance().getReadableDatabase();
    }

    /**
     * Groups every purchase by the calendar month and year of its local time, newest first. count
     * includes all rows in the month, but total_price sums only rows with classification 0 and
     * status 0. A month with no such rows gets NULL, which getLong reads as 0. The label is the
     * month name, a space, then the year, and local_time is one creation time taken from the
     * group.
     */
    public static ArrayList<HistoryData> getMonths() {

        Cursor c = getDatabaseInstance()
                .rawQuery(
                        "SELECT count() as count, SUM(case when classification = 0 AND status = 0" +
                                " then total_price else null end) AS total_price, " +
                                "case strftime('%m', datetime(creation_local_time / 1000, 'unixepoch')) " +
                                "when '01' then 'January' when '02' then 'Febuary' when '03' then 'March' when '04' then 'April' " +
                                "when '05' then 'May' when '06' then 'June' when '07' then 'July' when '08' then 'August' " +
                                "when '09' then 'September' when '10' then 'October' when '11' then 'November' when '12' " +
                                "then 'December' else '' end as month, strftime('%Y', datetime(creation_local_time / 1000, 'unixepoch')) " +
                                "as year, creation_local_time AS local_time " +
                                "FROM purchase " +
                                "GROUP BY month, year ORDER BY local_time DESC", null);
        // Used only to size the list to the number of grouped rows.
        int count = c.getCount();

        ArrayList<HistoryData> arrayList = new ArrayList<HistoryData>(count);

        while (c.moveToNext()) {
            // Reading the stored millis as UTC gives back the wall-clock time that was recorded.
            LocalDateTime localTime = new LocalDateTime(c.getLong(c.getColumnIndex("local_time")), DateTimeZone.UTC);
            arrayList.add(new HistoryData(
                    c.getLong(c.getColumnIndex("total_price")),
                    c.getInt(c.getColumnIndex("count")),
                    c.getString(c.getColumnIndex("month")) + " " + c.getInt(c.getColumnIndex("year")),
                    localTime));
        }
        c.close();

        return arrayList;
    }

    /**
     * Same aggregation as getMonths, but grouped by day inside one month. month is 1 to 12 and is
     * zero-padded to match strftime '%m', so 3 becomes "03" and 11 stays "11". The label joins
     * month name, the zero-padded day from '%d' and the year, as "Month DD, YYYY".
     */
    public static ArrayList<HistoryData> getDays(int month, int year) {
        SQLiteDatabase db = getDatabaseInstance();

        Cursor c = db.rawQuery(
                "SELECT count() as count, SUM(case when classification = 0 AND status = 0" +
                        " then total_price else null end) AS total_price, " +
                        "strftime('%d', datetime(creation_local_time / 1000, 'unixepoch')) as day, " +
                        "case strftime('%m', datetime(creation_local_time / 1000, 'unixepoch')) " +
                        "when '01' then 'January' when '02' then 'Febuary' when '03' then 'March' when '04' then 'April' " +
                        "when '05' then 'May' when '06' then 'June' when '07' then 'July' when '08' then 'August' " +
                        "when '09' then 'September' when '10' then 'October' when '11' then 'November' when '12' " +
                        "then 'December' else '' end as month, strftime('%Y', datetime(creation_local_time / 1000, 'unixepoch')) " +
                        "as year, creation_local_time AS local_time " +
                        "FROM purchase " +
                        "WHERE strftime('%m', datetime(creation_local_time / 1000, 'unixepoch')) = ? " +
                        "AND strftime('%Y', datetime(creation_local_time / 1000, 'unixepoch')) = ? " +
                        "GROUP BY day ORDER BY local_time DESC",
                new String[]{(month < 10 ? "0" : "") + month, String.valueOf(year)});

        int count = c.getCount();

        ArrayList<HistoryData> arrayList = new ArrayList<HistoryData>(count);

        while (c.moveToNext()) {
            LocalDateTime localTime = new LocalDateTime(c.getLong(c.getColumnIndex("local_time")), DateTimeZone.UTC);
            arrayList.add(new HistoryData(
                    c.getLong(c.getColumnIndex("total_price")),
                    c.getInt(c.getColumnIndex("count")),
                    c.getString(c.getColumnIndex("month")) + " " + c.getString(c.getColumnIndex("day")) + ", "
                            + c.getString(c.getColumnIndex("year")),
                    localTime));
        }
        c.close();

        return arrayList;
    }

    /**
     * Truncates both times to the start of their month and compares them. It returns true whenever
     * they fall in different months, whichever one is earlier. For example, the 31st of one month
     * against the 1st of the next gives true, while the 2nd and the 28th of the same month give
     * false.
     */
    public static boolean purchasesTimesBeyondMonth(LocalDateTime startTime, LocalDateTime endTime) {
        startTime = DateTimeUtils.setToStartOfMonth(startTime);
        endTime = DateTimeUtils.setToStartOfMonth(endTime);
        return endTime.compareTo(startTime) != 0;
    }

    /**
     * Selects purchases from the start to the end of the given time's day. Both bounds are
     * inclusive and converted to millis as UTC, so they match the stored encoding. Each kept row
     * becomes an entry with total price, count 0, an "HH:mm" time label, classification, status
     * and guid.
     */
    public static ArrayList<HistoryData> getPurchasesForDay(LocalDateTime startDateTime) {

        ArrayList<HistoryData> arrayList = new ArrayList<HistoryData>();
        LocalDateTime startTime = DateTimeUtils.setToStartOfDay(startDateTime);
        LocalDateTime endTime = DateTimeUtils.setToEndOfDay(startDateTime);
        PurchaseSelection where = new PurchaseSelection();

        where.creationLocalTimeGtEq(startTime.toDateTime(DateTimeZone.UTC).getMillis()).and()
                .creationLocalTimeLtEq(endTime.toDateTime(DateTimeZone.UTC).getMillis()).orderByCreationLocalTime(true);

        PurchaseCursor cursor = where.query(contentResolver);
        while (cursor.moveToNext()) {
            // Rows classified PURCHASE_WITH_REFUND are left out of the day list.
            if (cursor.getClassification() != PurchaseClassification.PURCHASE_WITH_REFUND) {
                LocalDateTime localDateTime = new LocalDateTime(cursor.getCreationLocalTime(), DateTimeZone.UTC);
                String time = DateTimeUtils.convertDateTime(localDateTime, "HH:mm");
                arrayList.add(new HistoryData(cursor.getTotalPrice(),
                        0, time, cursor.getClassification(), cursor.getStatus(), cursor.getGuid()));
            }
        }
        cursor.close();

        return arrayList;
    }

    /**
     * A substring match on receipt number, so a partial number can return several receipts, in
     * whatever order the provider gives them. Each entry is labelled with the full receipt number.
     */
    public static ArrayList<HistoryData> getTransactionOnReceipt(String number) {
        ArrayList<HistoryData> arrayList = new ArrayList<HistoryData>();
        PurchaseSelection where = new PurchaseSelection();
        where.receiptNumberContains(number);
        PurchaseCursor cursor = where.query(contentResolver);
        while (cursor.moveToNext()) {
            arrayList.add(new HistoryData(cursor.getTotalPrice(), 0, cursor.getReceiptNumber(), cursor.getGuid()));
        }
        cursor.close();
        return arrayList;
    }

    /**
     * strftime '%w' yields 0 to 6. Adding 1 moves it into the 1 to 7 range used for the seeded
     * keys in getBestSellingDays, so '0' maps to the name for 1.
     */
    private static String getWeekDayName(Cursor cursor) {
        return HistoryAnalyzer.getDayNameFromInt(cursor.getInt(cursor.getColumnIndex("day_of_week")) + 1);
    }

    /**
     * Relies on the caller's query aliasing its columns exactly as total_price and count.
     */
    private static HistoryData createHistoryData(Cursor cursor) {
        return new HistoryData(cursor.getLong(cursor.getColumnIndex("total_price")), cursor.getInt(cursor.getColumnIndex("count")));
    }

    /**
     * Totals sales per weekday for status 0 purchases whose classification is not 1. The left
     * outer join keeps purchases that have no card_details row, so the payment_method = 0 branch
     * can admit them. A purchase with no card row and any other payment method fails both
     * branches, because transaction_type is NULL and IN (0,3) is not true.
     */
    public static LinkedHashMap<String, HistoryData> getBestSellingDays() {
        SQLiteDatabase db = getDatabaseInstance();

        String query = "SELECT strftime('%w', datetime(p.creation_local_time / 1000, 'unixepoch')) as day_of_week, count(*) as `count`, SUM(p.total_price) " +
                "as total_price FROM purchase p LEFT OUTER JOIN card_details cd ON cd.guid = p.guid " +
                "WHERE p.status = 0" +
                " AND p.classification <> 1" +
                " AND (cd.transaction_type IN (0,3) OR p.payment_method = 0) " +
                "GROUP BY day_of_week";

        Cursor cursor = db.rawQuery(query, null);
        LinkedHashMap<String, HistoryData> linkedHashMap = new LinkedHashMap<String, HistoryData>();
        // Every weekday is present even without sales
        for (int i = 1; i <= 7; i++) {
            // Seeding the keys in order 1 to 7 fixes the map's iteration order, since a later put
            // on an existing key replaces the value without moving the key. Days with no rows keep
            // the shared HistoryData.EMPTY instance.
            linkedHashMap.put(HistoryAnalyzer.getDayNameFromInt(i), HistoryData.EMPTY);
        }

        while (cursor.moveToNext()) {
            linkedHashMap.put(getWeekDayName(cursor), createHistoryData(cursor));
        }
        cursor.close();

        return linkedHashMap;
    }

    /**
     * Builds the month's epoch bounds, loads APPROVED purchases without refund in that range,
     * drops card purchases with excluded transaction types, then hands the rest to HistoryAnalyzer
     * for per-day totals.
     */
    public static LinkedHashMap<LocalDate, TotalSalesData> getSalesTrendOnMonth(int month, int year) {

        Long dates[] = getMonthStartDateAndEndDate(month, year);
        List<Purchase> purchaseList = getPurchaseListByLocalTimes(dates[0], dates[1]);

        LinkedHashMap<LocalDate, TotalSalesData> map = HistoryAnalyzer.getDailyTrends(getFilteredPurchaseList(purchaseList));

        return map;
    }

    /**
     * Index 0 is the first of the month at 00:00:00 UTC, and index 1 is one second before the
     * first of the next month. For month 12, getTime receives 13, and the lenient calendar rolls
     * that over to January of the following year, so December still ends on its last day at
     * 23:59:59.
     */
    private static Long[] getMonthStartDateAndEndDate(int month, int year) {

        Long[] dates = new Long[2];
        dates[0] = getTime(year, month, FIRST_OF_THE_MONTH).getMillis();
        dates[1] = getTime(year, month + 1, FIRST_OF_THE_MONTH).minusSeconds(1).getMillis();

        return dates;
    }

    /**
     * month is 1-based here and is shifted to Calendar's 0-based month when the fields are set.
     */
    private static DateTime getTime(int year, int month, int day) {

        GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Clearing first zeroes the milliseconds and every other field, so the result falls
        // exactly on the requested second.
        gregorianCalendar.clear();
        gregorianCalendar.set(year, month - 1, day, 0, 0, 0);
        return new DateTime(gregorianCalendar.getTimeInMillis(), DateTimeZone.UTC);
    }

    /**
     * Both bounds are inclusive and compared against stored creation_local_time millis.
     */
    private static List<Purchase> getPurchaseListByLocalTimes(Long startDateTime, Long endDateTime) {
        PurchaseSelection where = new PurchaseSelection();

        where.creationLocalTimeGtEq(startDateTime).and().creationLocalTimeLtEq(endDateTime).and()
                .status(PurchaseStatus.APPROVED).and()
                .classification(PurchaseClassification.PURCHASE_WITHOUT_REFUND);

        PurchaseCursor cursor = where.query(contentResolver);
        ArrayList<Purchase> arrayList = new ArrayList<Purchase>(cursor.getCount());
        while (cursor.moveToNext()) {
            arrayList.add(new Purchase(cursor));
        }
        cursor.close();

        return arrayList;
    }

    /**
     * The same filtering as getSalesTrendOnMonth but with no time bounds, summarised per month by
     * HistoryAnalyzer.
     */
    public static LinkedHashMap<LocalDate, TotalSalesData> getSalesTrend() {
        LinkedHashMap<LocalDate, TotalSalesData> map = HistoryAnalyzer.getMonthlyTrends(getFilteredPurchaseList(getPurchaseList()));

        return map;
    }

    /**
     * Loads every APPROVED purchase classified PURCHASE_WITHOUT_REFUND, with no time limit.
     */
    private static List<Purchase> getPurchaseList() {

        PurchaseSelection where = new PurchaseSelection();
        where.status(PurchaseStatus.APPROVED).and().classification(PurchaseClassification.PURCHASE_WITHOUT_REFUND);
        PurchaseCursor cursor = where.query(contentResolver);
        ArrayList<Purchase> arrayList = new ArrayList<Purchase>(cursor.getCount());
        while (cursor.moveToNext()) {
            arrayList.add(new Purchase(cursor));
        }
        cursor.close();

        return arrayList;
    }

    /**
     * Keeps the input order. Cash purchases always pass. Any other purchase passes only if at
     * least one card_details row with its guid has a transaction type other than cash advance,
     * balance inquiry or refund return, so a non-cash purchase with no card row is dropped. This
     * runs one provider query per non-cash purchase.
     */
    private static List<Purchase> getFilteredPurchaseList(List<Purchase> list) {
        List<Purchase> filteredPurchases = new ArrayList<Purchase>();
        for (Purchase p : list) {
            if (p.getPaymentMethod() == PaymentMethod.CASH) {
                filteredPurchases.add(p);
            } else {
                // Card purchases count only for sale-like transaction types
                CardDetailsSelection where = new CardDetailsSelection();
                where.guid(p.getGuid()).and().transactionTypeNot(TransactionType.CASH_ADVANCE).and()
                        .transactionTypeNot(TransactionType.BALANCE_INQUIRY).and()
                        .transactionTypeNot(TransactionType.REFUND_RETURN);

                CardDetailsCursor cartCursor = where.query(contentResolver);
                // Only the existence of a matching row matters; its contents are not read.
                if (cartCursor.moveToNext()) {
                    filteredPurchases.add(p);
                }
                cartCursor.close();
            }
        }

        return filteredPurchases;
    }

    /**
     * Returns nothing. It replaces topProductsAmountPieData and topProductsQtyPieData using four
     * queries: top products by net amount, overall net totals, top products by net quantity, then
     * overall net totals again. Ranking skips rows whose product_code begins with three asterisks,
     * but the overall totals include them.
     */
    public static void getBestSellingProducts(int limit) {

        SQLiteDatabase db = getDatabaseInstance();

        // Net per product is the sold total minus the refunded total for status 0 purchases. The
        // left join with IFNULL keeps products that were never refunded at their full sold amount;
        // for example, sold 500 and refunded 200 gives 300. Products that net exactly zero are
        // dropped, and LIMIT 0,? keeps at most limit rows, highest first.
        String query = "SELECT (s.total_price - IFNULL(r.total_price,0)) as total_price, s.product_name, s.product_guid FROM " +
                "(SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_name, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE " +
                "pr.product_code NOT LIKE '***%' AND pr.is_refund = 0 AND p.status = 0 " +
                "GROUP BY pr.product_guid) s LEFT OUTER JOIN " +
                "(SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE " +
                "pr.product_code NOT LIKE '***%' AND pr.is_refund = 1 AND p.status = 0 " +
                "GROUP BY pr.product_guid) r ON s.product_guid = r.product_guid " +
                "WHERE (s.total_price - IFNULL(r.total_price,0)) <> 0 " +
                "ORDER BY total_price DESC LIMIT 0,?";

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(limit)});

        int count = c.getCount();
        ArrayList<HistoryData> arrayList = new ArrayList<HistoryData>(count);

        // Running sum of the listed products' net amounts, used below to size the "others" slice.
        long productSum = 0;
        while (c.moveToNext()) {
            productSum += c.getLong(c.getColumnIndex("total_price"));
            arrayList.add(new HistoryData(c.getLong(c.getColumnIndex("total_price")), 0, c.getString(c
                    .getColumnIndex("product_name")), c.getString(c.getColumnIndex("product_guid"))));
        }
        c.close();

        // Cross-joins two single-row aggregate subqueries, so the result is always exactly one
        // row. IFNULL turns a sum over no rows into 0.
        query = "SELECT IFNULL(sold_quantity,0) - IFNULL(refunded_quantity,0) AS quantity, " +
                "IFNULL(sold_amount,0) - IFNULL(refunded_amount,0) AS total_price " +
                "FROM ((SELECT SUM(pr.quantity) as sold_quantity, SUM(pr.total_price) AS sold_amount FROM purchase_row pr " +
                "JOIN purchase p ON p.guid = pr.purchase_guid " +
                "WHERE pr.is_refund = 0 AND p.status = 0), " +
                "(SELECT SUM(pr.quantity) as refunded_quantity, SUM(pr.total_price) AS refunded_amount FROM purchase_row pr " +
                "JOIN purchase p ON p.guid = pr.purchase_guid " +
                "WHERE pr.is_refund = 1 AND p.status = 0))";

        c = db.rawQuery(query, null);
        c.moveToFirst();
        // The remainder beyond the listed products. For example, an overall net of 1000 with top
        // products summing to 700 gives an "others" slice of 300. It also absorbs the
        // asterisk-coded rows, and it is added only when positive.
        long others = c.getLong(c.getColumnIndex("total_price")) - productSum;
        c.close();

        if (others > 0) {
            arrayList.add(new HistoryData(others, 0, "others", ""));
        }
        topProductsAmountPieData = arrayList;

        // The same net calculation as the amount ranking, but on quantity: sold quantity minus
        // refunded quantity, with zero-net products dropped.
        query = "SELECT (s.quantity - IFNULL(r.quantity,0)) as quantity, s.product_name, s.product_guid FROM " +
                "(SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_name, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE " +
                "pr.product_code NOT LIKE '***%' AND pr.is_refund = 0 AND p.status = 0 " +
                "GROUP BY pr.product_guid) s LEFT OUTER JOIN " +
                "(SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE " +
                "pr.product_code NOT LIKE '***%' AND pr.is_refund = 1 AND p.status = 0 " +
                "GROUP BY pr.product_guid) r ON s.product_guid = r.product_guid " +
                "WHERE (s.quantity - IFNULL(r.quantity,0)) <> 0 " +
                "ORDER BY quantity DESC LIMIT 0,?";

        c = db.rawQuery(query, new String[]{String.valueOf(limit)});

        count = c.getCount();
        arrayList = new ArrayList<HistoryData>(count);

        productSum = 0;
        while (c.moveToNext()) {
            // Summed the same way as the amounts, for the quantity "others" slice.
            productSum += c.getFloat(c.getColumnIndex("quantity"));
            arrayList.add(new HistoryData(c.getLong(c.getColumnIndex("quantity")), 0, c.getString(c
                    .getColumnIndex("product_name")), c.getString(c.getColumnIndex("product_guid"))));
        }
        c.close();

        query = "SELECT IFNULL(sold_quantity,0) - IFNULL(refunded_quantity,0) AS quantity, " +
                "IFNULL(sold_amount,0) - IFNULL(refunded_amount,0) AS total_price " +
                "FROM ((SELECT SUM(pr.quantity) as sold_quantity, SUM(pr.total_price) AS sold_amount FROM purchase_row pr " +
                "JOIN purchase p ON p.guid = pr.purchase_guid " +
                "WHERE pr.is_refund = 0 AND p.status = 0), " +
                "(SELECT SUM(pr.quantity) as refunded_quantity, SUM(pr.total_price) AS refunded_amount FROM purchase_row pr " +
                "JOIN purchase p ON p.guid = pr.purchase_guid " +
                "WHERE pr.is_refund = 1 AND p.status = 0))";

        c = db.rawQuery(query, null);
        c.moveToFirst();
        // Uses the quantity column of the same one-row totals query, minus the listed quantities.
        others = c.getLong(c.getColumnIndex("quantity")) - productSum;
        c.close();

        if (others > 0) {
            arrayList.add(new HistoryData(others, 0, "others", ""));
        }
        topProductsQtyPieData = arrayList;
    }

    /**
     * Applies the same status, classification and transaction-type filter as getBestSellingDays,
     * grouped by payment method. CARD and CASH are both seeded with EMPTY, so a method with no
     * rows still appears.
     */
    public static EnumMap<PaymentMethod, HistoryData> getCashVsCard() {
        SQLiteDatabase db = getDatabaseInstance();

        String query = "SELECT payment_method, COUNT(*) as count, SUM(total_price) as total_price FROM purchase p LEFT OUTER JOIN card_details cd ON " +
                "cd.guid = p.guid WHERE " +
                "p.status = 0 AND p.classification <> 1" +
                " AND (cd.transaction_type IN (0,3) OR p.payment_method = 0) " +
                "GROUP BY payment_method ";

        Cursor cursor = db.rawQuery(query, null);

        EnumMap<PaymentMethod, HistoryData> enumMap = new EnumMap<PaymentMethod, HistoryData>(PaymentMethod.class);
        enumMap.put(PaymentMethod.CARD, HistoryData.EMPTY);
        enumMap.put(PaymentMethod.CASH, HistoryData.EMPTY);

        while (cursor.moveToNext()) {

            // The stored integer is used as an index into PaymentMethod.values(), so stored values
            // must follow the enum's declaration order. A value outside that range throws
            // ArrayIndexOutOfBoundsException.
            enumMap.put(PaymentMethod.values()[cursor.getInt(cursor.getColumnIndex("payment_method"))],
                    new HistoryData(cursor.getLong(cursor.getColumnIndex("total_price")), cursor.getInt(cursor
                            .getColumnIndex("count"))));
        }
        cursor.close();

        return enumMap;
    }

    /**
     * Counts every purchase whose classification is not 1, whatever its status. An aggregate with
     * no GROUP BY returns one row, so DEFAULT_COUNT only covers a cursor that comes back empty.
     */
    public static int getTotalPurchasesCount() {
        SQLiteDatabase db = getDatabaseInstance();
        String query = "SELECT COUNT() AS count FROM purchase p WHERE " +
                "p.classification <> 1";

        Cursor cursor = db.rawQuery(query, null);

        int i;
        if (cursor.moveToFirst()) {
            i = cursor.getInt(cursor.getColumnIndex("count"));
            cursor.close();
        } else {
            i = DEFAULT_COUNT;
            cursor.close();
        }

        return i;
    }

    /**
     * Looks up the product by guid. If it is found and has a non-empty parent guid, the parent is
     * also loaded through DBHelper.readProduct. If the guid matches nothing, product stays null,
     * and both values go to HistoryAnalyzer to build the display name.
     */
    public static String getProductName(String productGuid) {
        ProductSelection where = new ProductSelection();
        where.guid(productGuid);
        ProductCursor cursor = where.query(contentResolver);

        Product product = null;
        Product parentProduct = null;

        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            product = new Product(cursor);
            if (!product.getParentGuid().isEmpty()) {
                parentProduct = DBHelper.readProduct(cursor.getParentGuid());
            }
        }
        cursor.close();

        return HistoryAnalyzer.getProductNameForSales(product, parentProduct);
    }

    /**
     * Incoming is the sum of total_price minus any card amount_other, over status 0 purchases
     * whose classification is not 1 and that pass the payment filter. From this it subtracts the
     * totals of status 0 purchases with classification 1. For example, 1000 incoming with 50
     * amount_other gives 950, and 200 subtracted leaves 750. Only the value is set on the result.
     */
    public static HistoryData getTotalSales() {
        SQLiteDatabase db = getDatabaseInstance();

        String query = "SELECT IFNULL(incoming_amount,0) - IFNULL(refunded_amount,0) AS total_price FROM " +
                "((SELECT SUM(p.total_price - IFNULL(cd.amount_other, 0)) AS incoming_amount FROM " +
                "purchase p LEFT OUTER JOIN card_details cd ON p.guid = cd.guid " +
                "WHERE p.status = 0 " +
                "AND p.classification <> 1 " +
                "AND (cd.transaction_type IN (0, 3) OR p.payment_method = 0)), " +
                "(SELECT SUM(total_price) as refunded_amount FROM purchase WHERE status = 0 " +
                "AND classification = 1))";

        Cursor cursor = db.rawQuery(query, null);
        HistoryData data = new HistoryData(0);
        if (cursor.moveToFirst()) {
            data.setValue(cursor.getLong(cursor.getColumnIndex("total_price")));
        }
        cursor.close();

        return data;
    }

    /**
     * Returns either no entries or exactly two, [earliest, latest], taken from status 0,
     * classification 0 purchases.
     */
    public static List<LocalDateTime> getMinAndMaxLocalTimes() {
        SQLiteDatabase db = getDatabaseInstance();

        String query = "SELECT MIN(creation_local_time) AS min_local_time, MAX(creation_local_time) AS max_local_time " +
                "FROM purchase p " +
                "WHERE p.status = 0 " +
                "AND p.classification = 0";

        Cursor cursor = db.rawQuery(query, null);
        List<LocalDateTime> list = new ArrayList<LocalDateTime>();
        if (cursor.moveToFirst()) {
            // With no matching rows, MIN and MAX are NULL, which getLong reads as 0, so the list
            // stays empty. A stored time of exactly 0 is treated the same way.
            if (cursor.getLong(cursor.getColumnIndex("min_local_time")) != 0
                    && cursor.getLong(cursor.getColumnIndex("max_local_time")) != 0) {
                list.add(new LocalDateTime(cursor.getLong(cursor.getColumnIndex("min_local_time")), DateTimeZone.UTC));
                list.add(new LocalDateTime(cursor.getLong(cursor.getColumnIndex("max_local_time")), DateTimeZone.UTC));
            }
        }
        cursor.close();

        return list;
    }

    /**
     * Uses the same payment filter as getTotalSales, but only for classification 0, and sets just
     * the count on the result.
     */
    public static HistoryData getPurchaseCount() {
        SQLiteDatabase db = getDatabaseInstance();

        String query = "SELECT COUNT() as count FROM purchase p " +
                "LEFT OUTER JOIN card_details cd ON p.guid = cd.guid " +
                "WHERE p.status = 0 " +
                "AND p.classification = 0 " +
                "AND (cd.transaction_type IN (0, 3) OR p.payment_method = 0)";

        Cursor cursor = db.rawQuery(query, null);
        HistoryData data = new HistoryData(0);
        if (cursor.moveToFirst()) {
            data.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        }
        cursor.close();

        return data;
    }

    /**
     * The inner join admits only purchases that have a card_details row with transaction type 3,
     * and it sums their amount_other. The count column is queried but not stored.
     */
    public static HistoryData getTotalCashBackAmount() {
        SQLiteDatabase db = getDatabaseInstance();

        String query = "SELECT COUNT() AS count, SUM(cd.amount_other) AS cash_back " +
                "FROM purchase p " +
                "JOIN card_details cd ON cd.guid = p.guid " +
                "WHERE p.status = 0 " +
                "AND cd.transaction_type = 3";

        Cursor cursor = db.rawQuery(query, null);
        HistoryData data = new HistoryData(0);
        if (cursor.moveToFirst()) {
            data.setValue(cursor.getLong(cursor.getColumnIndex("cash_back")));
        }
        cursor.close();

        return data;
    }

    /**
     * Sums total_price of status 0 purchases whose card row has transaction type 1. As with cash
     * back, only the value is stored.
     */
    public static HistoryData getTotalCashAdvanceAmount() {
        SQLiteDatabase db = getDatabaseInstance();

        String query = "SELECT COUNT() AS count, SUM(p.total_price) AS cash_advance " +
                "FROM purchase p " +
                "JOIN card_details cd ON cd.guid = p.guid " +
                "WHERE p.status = 0 " +
                "AND cd.transaction_type = 1";

        Cursor cursor = db.rawQuery(query, null);
        HistoryData data = new HistoryData(0);
        if (cursor.moveToFirst()) {
            data.setValue(cursor.getLong(cursor.getColumnIndex("cash_advance")));
        }
        cursor.close();

        return data;
    }

    /**
     * After this call, every cached field is null until it is rebuilt.
     */
    public static void clearCacheData() {
        salesTrendBarChartData = null;
        salesTrendMonthBarChartData = null;
        cardVsCashBarChartData = null;
        topProductsAmountPieData = null;
        daysMap = null;
        topProductsQtyPieData = null;
        totalSales = null;
        totalPurchases = null;
        totalCashBackAmount = null;
        totalCashAdvAmount = null;
    }
}
