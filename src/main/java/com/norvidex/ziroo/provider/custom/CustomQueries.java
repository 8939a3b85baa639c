/*
 * Holds the cursor column names and raw SQLite statements behind the sales statistics. Each query
 * reads the purchase table, often joined with card_details or purchase_row, and returns aggregated
 * rows whose aliases match the SQL_COLUMN_ constants, so a cursor can be read by those names.
 * Timestamps are treated as milliseconds: they are divided by 1000 before datetime with
 * 'unixepoch' and strftime turn them into calendar parts. Queries with a ? placeholder need their
 * arguments bound in order, and the rest take none.
 */
package com.norvidex.ziroo.provider.custom;

public class CustomQueries {

    public static final String CATEGORY_OTHERS = "others";

    // Cursor column names
    public static final String SQL_COLUMN_COUNT = "count";
    public static final String SQL_COLUMN_TOTAL_PRICE = "total_price";
    public static final String SQL_COLUMN_DAY = "day";
    public static final String SQL_COLUMN_MONTH = "month";
    public static final String SQL_COLUMN_YEAR = "year";
    public static final String SQL_COLUMN_LOCAL_TIME = "local_time";
    public static final String SQL_COLUMN_PRODUCT_NAME = "product_name";
    public static final String SQL_COLUMN_QUANTITY = "quantity";
    public static final String SQL_COLUMN_DAY_OF_WEEK = "day_of_week";
    public static final String SQL_COLUMN_PRODUCT_GUID = "product_guid";
    public static final String SQL_COLUMN_CASH_ADVANCE = "cash_advance";
    public static final String SQL_COLUMN_CASH_BACK = "cash_back";
    public static final String SQL_COLUMN_MIN_LOCAL_TIME = "min_local_time";
    public static final String SQL_COLUMN_MAX_LOCAL_TIME = "max_local_time";
    public static final String SQL_COLUMN_PAYMENT_METHOD = "payment_method";


    // Queries list:
    public static final String QUERY_CASH_VS_CARD = "SELECT payment_method, COUNT(*) as count, SUM(total_price) as total_price FROM purchase p LEFT OUTER JOIN card_details cd ON cd.guid = p.guid WHERE p.status = 0 AND p.classification <> 1 AND (cd.transaction_type IN (0,3) OR p.payment_method = 0) GROUP BY payment_method ";


    /**
     * Uses the same filter as the cash-versus-card query above. The LEFT OUTER JOIN keeps
     * purchases that have no card_details row; for those, cd.transaction_type is NULL, so only
     * payment_method = 0 lets them through. strftime('%w') yields '0' to '6' with Sunday as '0',
     * so at most seven rows come back, and days without sales are absent.
     */
    public static final String QUERY_BEST_SELLING_DAYS = "SELECT strftime('%w', datetime(p.creation_local_time / 1000, 'unixepoch')) as day_of_week, count(*) as `count`, SUM(p.total_price) as total_price FROM purchase p LEFT OUTER JOIN card_details cd ON cd.guid = p.guid WHERE p.status = 0 AND p.classification <> 1 AND (cd.transaction_type IN (0,3) OR p.payment_method = 0) GROUP BY day_of_week";

    /**
     * Takes two text arguments in order: a two-digit month such as '03', then a four-digit year,
     * because strftime returns zero-padded text and the test is string equality. count covers
     * every purchase of the day, while total_price sums only rows with classification 0 and status
     * 0, so a day with none of those yields NULL. local_time is a bare column under GROUP BY, so
     * SQLite takes it from one row of the group, and it serves for ordering.
     */
    public static final String QUERY_GET_DAYS_WITH_COUNT_AND_PRICE = "SELECT count() as count, SUM(case when classification = 0 AND status = 0 then total_price else null end) AS total_price, strftime('%d', datetime(creation_local_time / 1000, 'unixepoch')) as day, case strftime('%m', datetime(creation_local_time / 1000, 'unixepoch')) when '01' then 'January' when '02' then 'Febuary' when '03' then 'March' when '04' then 'April' when '05' then 'May' when '06' then 'June' when '07' then 'July' when '08' then 'August' when '09' then 'September' when '10' then 'October' when '11' then 'November' when '12' then 'December' else '' end as month, strftime('%Y', datetime(creation_local_time / 1000, 'unixepoch')) as year, creation_local_time AS local_time FROM purchase WHERE strftime('%m', datetime(creation_local_time / 1000, 'unixepoch')) = ? AND strftime('%Y', datetime(creation_local_time / 1000, 'unixepoch')) = ? GROUP BY day ORDER BY local_time DESC";
    /**
     * Groups by month name plus year, so the same month in different years stays separate. It
     * takes no arguments and, unlike the day query, has no date filter.
     */
    public static final String QUERY_GET_MONTHS_WITH_COUNT_AND_PRICE = "SELECT count() as count, SUM(case when classification = 0 AND status = 0 then total_price else null end) AS total_price, case strftime('%m', datetime(creation_local_time / 1000, 'unixepoch')) when '01' then 'January' when '02' then 'Febuary' when '03' then 'March' when '04' then 'April' when '05' then 'May' when '06' then 'June' when '07' then 'July' when '08' then 'August' when '09' then 'September' when '10' then 'October' when '11' then 'November' when '12' then 'December' else '' end as month, strftime('%Y', datetime(creation_local_time / 1000, 'unixepoch')) as year, creation_local_time AS local_time FROM purchase GROUP BY month, year ORDER BY local_time DESC";
    /**
     * An aggregate over no matching rows still returns one row, with NULL in both columns.
     */
    public static final String QUERY_PURCHASE_MIN_AND_MAX_LOCAL_TIMES = "SELECT MIN(creation_local_time) AS min_local_time, MAX(creation_local_time) AS max_local_time FROM purchase p WHERE p.status = 0 AND p.classification = 0";

    public static final String QUERY_TOTAL_PURCHASE_COUNT = "SELECT COUNT() AS count FROM purchase p WHERE p.classification <> 1";
    /**
     * Uses the cash-or-card filter but requires classification = 0, whereas the amount query below
     * allows any classification except 1.
     */
    public static final String QUERY_TOTAL_INCOMING_PURCHASE_COUNT = "SELECT COUNT() as count FROM purchase p LEFT OUTER JOIN card_details cd ON p.guid = cd.guid WHERE p.status = 0 AND p.classification = 0 AND (cd.transaction_type IN (0, 3) OR p.payment_method = 0)";

    /**
     * Subtracts amount_other from each price, and IFNULL turns the missing value of a purchase
     * without card details into 0. For example, a card purchase of 100 with 20 amount_other adds
     * 80.
     */
    public static final String QUERY_TOTAL_INCOMING_PURCHASE_AMOUNT = "SELECT SUM(p.total_price - IFNULL(cd.amount_other, 0)) AS incoming_amount FROM purchase p LEFT OUTER JOIN card_details cd ON p.guid = cd.guid WHERE p.status = 0 AND p.classification <> 1 AND (cd.transaction_type IN (0, 3) OR p.payment_method = 0)";
    public static final String QUERY_TOTAL_REFUND_AMOUNT = "SELECT SUM(total_price) as refunded_amount FROM purchase WHERE status = 0 AND classification = 1";
    /**
     * Joins the two single-row subqueries as a cross product and subtracts. IFNULL makes an empty
     * side count as 0, so 500 incoming with no refunds gives 500 rather than NULL.
     */
    public static final String QUERY_TOTAL_NET_AMOUNT = "SELECT IFNULL(incoming_amount,0) - IFNULL(refunded_amount,0) AS total_price FROM ((SELECT SUM(p.total_price - IFNULL(cd.amount_other, 0)) AS incoming_amount FROM purchase p LEFT OUTER JOIN card_details cd ON p.guid = cd.guid WHERE p.status = 0 AND p.classification <> 1 AND (cd.transaction_type IN (0, 3) OR p.payment_method = 0)), (SELECT SUM(total_price) as refunded_amount FROM purchase WHERE status = 0 AND classification = 1))";

    /**
     * Same net pattern on purchase rows, split by is_refund. For example, selling 12 units for 300
     * and refunding 2 for 50 gives quantity 10 and total_price 250.
     */
    public static final String QUERY_PRODUCTS_NET_PRICE_AND_QUANTITY = "SELECT IFNULL(sold_quantity,0) - IFNULL(refunded_quantity,0) AS quantity, IFNULL(sold_amount,0) - IFNULL(refunded_amount,0) AS total_price FROM ((SELECT SUM(pr.quantity) as sold_quantity, SUM(pr.total_price) AS sold_amount FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.is_refund = 0 AND p.status = 0), (SELECT SUM(pr.quantity) as refunded_quantity, SUM(pr.total_price) AS refunded_amount FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.is_refund = 1 AND p.status = 0))";
    public static final String QUERY_SOLD_PRODUCTS_TOTAL_PRICE_AND_QUANTITY = "SELECT SUM(pr.quantity) as sold_quantity, SUM(pr.total_price) AS sold_amount FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.is_refund = 0 AND p.status = 0";
    public static final String QUERY_REFUNDED_PRODUCTS_TOTAL_PRICE_AND_QUANTITY = "SELECT SUM(pr.quantity) as refunded_quantity, SUM(pr.total_price) AS refunded_amount FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.is_refund = 1 AND p.status = 0";

    /**
     * Starts from per-product sold totals s and left joins per-product refunds r. A product with
     * only refunds never appears, and one with no refunds keeps its full sold total through
     * IFNULL. NOT LIKE '***%' drops product codes that begin with three asterisks, since * is
     * literal in LIKE. Products with a net of zero are removed, and LIMIT 0,? takes one argument,
     * the maximum number of rows. For example, sold 90 and refunded 30 gives 60.
     */
    public static final String QUERY_TOP_SELLING_PRODUCTS_BY_NET_PRICE = "SELECT (s.total_price - IFNULL(r.total_price,0)) as total_price, s.product_name, s.product_guid FROM (SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_name, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.product_code NOT LIKE '***%' AND pr.is_refund = 0 AND p.status = 0 GROUP BY pr.product_guid) s LEFT OUTER JOIN (SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.product_code NOT LIKE '***%' AND pr.is_refund = 1 AND p.status = 0 GROUP BY pr.product_guid) r ON s.product_guid = r.product_guid WHERE (s.total_price - IFNULL(r.total_price,0)) <> 0 ORDER BY total_price DESC LIMIT 0,?";
    /**
     * Same shape as the price ranking, but computed, filtered and ordered on quantity.
     */
    public static final String QUERY_TOP_SELLING_PRODUCTS_BY_NET_QUANTITY = "SELECT (s.quantity - IFNULL(r.quantity,0)) as quantity, s.product_name, s.product_guid FROM (SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_name, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.product_code NOT LIKE '***%' AND pr.is_refund = 0 AND p.status = 0 GROUP BY pr.product_guid) s LEFT OUTER JOIN (SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.product_code NOT LIKE '***%' AND pr.is_refund = 1 AND p.status = 0 GROUP BY pr.product_guid) r ON s.product_guid = r.product_guid WHERE (s.quantity - IFNULL(r.quantity,0)) <> 0 ORDER BY quantity DESC LIMIT 0,?";

    /**
     * These are the two subqueries that the ranking queries inline, available separately. The
     * refund version has no product_name, so names come only from the sold rows.
     */
    public static final String QUERY_SOLD_PRODUCTS_PRICES_AND_QUANTITIES = "SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_name, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.product_code NOT LIKE '***%' AND pr.is_refund = 0 AND p.status = 0 GROUP BY pr.product_guid";
    public static final String QUERY_REFUNDED_PRODUCT_PRICES_AND_QUANTITIES = "SELECT count() as count, SUM(pr.total_price) AS total_price, SUM(pr.quantity) AS quantity, pr.product_guid FROM purchase_row pr JOIN purchase p ON p.guid = pr.purchase_guid WHERE pr.product_code NOT LIKE '***%' AND pr.is_refund = 1 AND p.status = 0 GROUP BY pr.product_guid";

    /**
     * Uses an inner JOIN, so only purchases that have a card_details row with transaction_type 1
     * are counted.
     */
    public static final String QUERY_TOTAL_CASH_ADVANCE = "SELECT COUNT() AS count, SUM(p.total_price) AS cash_advance FROM purchase p JOIN card_details cd ON cd.guid = p.guid WHERE p.status = 0 AND cd.transaction_type = 1";
    /**
     * Sums amount_other instead of total_price, for transaction_type 3.
     */
    public static final String QUERY_TOTAL_CASH_BACK = "SELECT COUNT() AS count, SUM(cd.amount_other) AS cash_back FROM purchase p JOIN card_details cd ON cd.guid = p.guid WHERE p.status = 0 AND cd.transaction_type = 3";

}
