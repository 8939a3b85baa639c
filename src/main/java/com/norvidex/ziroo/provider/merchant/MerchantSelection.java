/*
 * Builds a query for merchant rows through chained calls, then runs it. Each filter method hands a
 * column name and its values to a condition method inherited from AbstractSelection and returns
 * this. Each orderBy method records a sort column the same way, so one expression can add several
 * conditions and sorts. The query and getCursorLoader methods read that accumulated state back
 * through uri(), sel(), args() and order() and wrap the result in MerchantCursor. All conditions
 * must therefore be added before either is called.
 */
package com.norvidex.ziroo.provider.merchant;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.provider.base.AbstractSelection;

import java.util.Date;

public class MerchantSelection extends AbstractSelection<MerchantSelection> {
	@Override
	protected Uri baseUri() {
		// Overrides a method declared in AbstractSelection to supply the merchant content URI; it
		// keeps no state, so every call returns the same constant.
		return MerchantColumns.CONTENT_URI;
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver The content resolver to query.
	 * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @return A {@code MerchantCursor} object, which is positioned before the first entry, or null.
	 */
	public MerchantCursor query(ContentResolver contentResolver, String[] projection) {
		// ContentResolver.query may return null, in which case the wrap below is skipped and null
		// is passed on, so callers must check for it before reading rows. Conditions and sort
		// order are read from this selection at the moment of this call.
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
		if (cursor == null) return null;
		return new MerchantCursor(cursor);
	}

	/**
	 * Query the given content resolver using this selection.
	 * 检索数据（相当于带上 where 的条件查询）
	 * @param contentResolver The content resolver to query.
	 * @return A {@code MerchantCursor} object, which is positioned before the first entry, or null.
	 */
	public MerchantCursor query(ContentResolver contentResolver) {
		// Delegates with a null projection, so the null-cursor case of the two-argument form
		// applies here as well.
		return query(contentResolver, null);
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param context The context to use for the query.
	 * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @return A {@code MerchantCursor} object, which is positioned before the first entry, or null.
	 */
	public MerchantCursor query(Context context, String[] projection) {
		// Same steps as the ContentResolver overload, with the resolver obtained from the context
		// on each call.
		Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
		if (cursor == null) return null;
		return new MerchantCursor(cursor);
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param context The context to use for the query.
	 * @return A {@code MerchantCursor} object, which is positioned before the first entry, or null.
	 */
	public MerchantCursor query(Context context) {
		return query(context, null);
	}


	@Override
	public CursorLoader getCursorLoader(Context context, String[] projection) {
		// The anonymous subclass overrides loadInBackground so loader callbacks receive a
		// MerchantCursor, the same type query returns. The selection and sort strings are fixed
		// when this loader is built, so conditions added to this object afterwards do not change
		// what it loads.
		return new CursorLoader(context, uri(), projection, sel(), args(), order()) {
			@Override
			public Cursor loadInBackground() {
				// super.loadInBackground runs the actual query on the loader's background thread;
				// only its result is wrapped here.
				Cursor cursor = super.loadInBackground();
				return new MerchantCursor(cursor);
			}
		};
	}

	/**
	 * The _id column is the only one written with the merchant. table prefix, and idNot and
	 * orderById repeat that exact string, so all three must change together. Primitive long values
	 * go through toObjectArray first, while the String, Date, Long and enum arrays further down
	 * are passed as they are; id(3L, 7L), for example, passes two values for merchant._id.
	 */
	public MerchantSelection id(long... value) {
		addEquals("merchant._id", toObjectArray(value));
		return this;
	}

	public MerchantSelection idNot(long... value) {
		addNotEquals("merchant._id", toObjectArray(value));
		return this;
	}

	public MerchantSelection orderById(boolean desc) {
		orderBy("merchant._id", desc);
		return this;
	}

	/**
	 * Ascending by default: it delegates to orderById(false), whereas the other no-argument sort
	 * methods call orderBy directly with false, to the same effect.
	 */
	public MerchantSelection orderById() {
		return orderById(false);
	}

	/**
	 * merchant_id is a separate column from _id, written without a prefix and filtered with int
	 * rather than long values, which toObjectArray converts just as id converts its longs.
	 */
	public MerchantSelection merchantId(int... value) {
		addEquals("merchant_id", toObjectArray(value));
		return this;
	}

	public MerchantSelection merchantIdNot(int... value) {
		addNotEquals("merchant_id", toObjectArray(value));
		return this;
	}

	/**
	 * Range filters take a single value instead of varargs, so a bounded range takes two calls;
	 * merchantIdGtEq(10).merchantIdLt(20) adds one condition with 10 and another with 20.
	 */
	public MerchantSelection merchantIdGt(int value) {
		addGreaterThan("merchant_id", value);
		return this;
	}

	public MerchantSelection merchantIdGtEq(int value) {
		addGreaterThanOrEquals("merchant_id", value);
		return this;
	}

	public MerchantSelection merchantIdLt(int value) {
		addLessThan("merchant_id", value);
		return this;
	}

	public MerchantSelection merchantIdLtEq(int value) {
		addLessThanOrEquals("merchant_id", value);
		return this;
	}

	public MerchantSelection orderByMerchantId(boolean desc) {
		orderBy("merchant_id", desc);
		return this;
	}

	public MerchantSelection orderByMerchantId() {
		orderBy("merchant_id", false);
		return this;
	}

	/**
	 * Text columns pass their String varargs straight through with no conversion. Each one, from
	 * name down to referer, has the same eight methods: equality, Not, Like, Contains, StartsWith,
	 * EndsWith and two sort forms. Each of them writes the column name as a literal, so renaming a
	 * column means editing all eight.
	 */
	public MerchantSelection name(String... value) {
		addEquals("name", value);
		return this;
	}

	/**
	 * nameNot() with no arguments passes an empty array, and nameNot((String) null) passes a
	 * one-element array holding null; the same holds for every varargs filter in this class.
	 */
	public MerchantSelection nameNot(String... value) {
		addNotEquals("name", value);
		return this;
	}

	/**
	 * Like, Contains, StartsWith and EndsWith go to four distinct base-class methods, and each
	 * receives the value array in the same way.
	 */
	public MerchantSelection nameLike(String... value) {
		addLike("name", value);
		return this;
	}

	public MerchantSelection nameContains(String... value) {
		addContains("name", value);
		return this;
	}

	public MerchantSelection nameStartsWith(String... value) {
		addStartsWith("name", value);
		return this;
	}

	public MerchantSelection nameEndsWith(String... value) {
		addEndsWith("name", value);
		return this;
	}

	/**
	 * orderByName(true) passes true as the desc flag; the no-argument form below passes false,
	 * matching orderById().
	 */
	public MerchantSelection orderByName(boolean desc) {
		orderBy("name", desc);
		return this;
	}

	public MerchantSelection orderByName() {
		orderBy("name", false);
		return this;
	}

	/**
	 * email repeats the name pattern exactly; emailStartsWith("info"), for example, passes the
	 * one-element array {"info"} for column email.
	 */
	public MerchantSelection email(String... value) {
		addEquals("email", value);
		return this;
	}

	public MerchantSelection emailNot(String... value) {
		addNotEquals("email", value);
		return this;
	}

	public MerchantSelection emailLike(String... value) {
		addLike("email", value);
		return this;
	}

	public MerchantSelection emailContains(String... value) {
		addContains("email", value);
		return this;
	}

	public MerchantSelection emailStartsWith(String... value) {
		addStartsWith("email", value);
		return this;
	}

	public MerchantSelection emailEndsWith(String... value) {
		addEndsWith("email", value);
		return this;
	}

	public MerchantSelection orderByEmail(boolean desc) {
		orderBy("email", desc);
		return this;
	}

	public MerchantSelection orderByEmail() {
		orderBy("email", false);
		return this;
	}

	/**
	 * Phone filters take Strings rather than numbers, so phone("0123") keeps its leading zero in
	 * the value passed.
	 */
	public MerchantSelection phone(String... value) {
		addEquals("phone", value);
		return this;
	}

	public MerchantSelection phoneNot(String... value) {
		addNotEquals("phone", value);
		return this;
	}

	public MerchantSelection phoneLike(String... value) {
		addLike("phone", value);
		return this;
	}

	public MerchantSelection phoneContains(String... value) {
		addContains("phone", value);
		return this;
	}

	public MerchantSelection phoneStartsWith(String... value) {
		addStartsWith("phone", value);
		return this;
	}

	public MerchantSelection phoneEndsWith(String... value) {
		addEndsWith("phone", value);
		return this;
	}

	public MerchantSelection orderByPhone(boolean desc) {
		orderBy("phone", desc);
		return this;
	}

	public MerchantSelection orderByPhone() {
		orderBy("phone", false);
		return this;
	}

	/**
	 * The four postal columns, postal_street, postal_city, postal_code and postal_country, are
	 * independent: each has its own eight methods, and none of them filters on another.
	 */
	public MerchantSelection postalStreet(String... value) {
		addEquals("postal_street", value);
		return this;
	}

	public MerchantSelection postalStreetNot(String... value) {
		addNotEquals("postal_street", value);
		return this;
	}

	public MerchantSelection postalStreetLike(String... value) {
		addLike("postal_street", value);
		return this;
	}

	public MerchantSelection postalStreetContains(String... value) {
		addContains("postal_street", value);
		return this;
	}

	public MerchantSelection postalStreetStartsWith(String... value) {
		addStartsWith("postal_street", value);
		return this;
	}

	public MerchantSelection postalStreetEndsWith(String... value) {
		addEndsWith("postal_street", value);
		return this;
	}

	public MerchantSelection orderByPostalStreet(boolean desc) {
		orderBy("postal_street", desc);
		return this;
	}

	public MerchantSelection orderByPostalStreet() {
		orderBy("postal_street", false);
		return this;
	}

	/**
	 * Chaining postalCity("Oslo").postalCountry("NO") adds two separate conditions, one per
	 * column.
	 */
	public MerchantSelection postalCity(String... value) {
		addEquals("postal_city", value);
		return this;
	}

	public MerchantSelection postalCityNot(String... value) {
		addNotEquals("postal_city", value);
		return this;
	}

	public MerchantSelection postalCityLike(String... value) {
		addLike("postal_city", value);
		return this;
	}

	public MerchantSelection postalCityContains(String... value) {
		addContains("postal_city", value);
		return this;
	}

	public MerchantSelection postalCityStartsWith(String... value) {
		addStartsWith("postal_city", value);
		return this;
	}

	public MerchantSelection postalCityEndsWith(String... value) {
		addEndsWith("postal_city", value);
		return this;
	}

	public MerchantSelection orderByPostalCity(boolean desc) {
		orderBy("postal_city", desc);
		return this;
	}

	public MerchantSelection orderByPostalCity() {
		orderBy("postal_city", false);
		return this;
	}

	/**
	 * postal_code takes Strings, so codes containing letters or leading zeros pass through
	 * unchanged.
	 */
	public MerchantSelection postalCode(String... value) {
		addEquals("postal_code", value);
		return this;
	}

	public MerchantSelection postalCodeNot(String... value) {
		addNotEquals("postal_code", value);
		return this;
	}

	public MerchantSelection postalCodeLike(String... value) {
		addLike("postal_code", value);
		return this;
	}

	public MerchantSelection postalCodeContains(String... value) {
		addContains("postal_code", value);
		return this;
	}

	public MerchantSelection postalCodeStartsWith(String... value) {
		addStartsWith("postal_code", value);
		return this;
	}

	public MerchantSelection postalCodeEndsWith(String... value) {
		addEndsWith("postal_code", value);
		return this;
	}

	public MerchantSelection orderByPostalCode(boolean desc) {
		orderBy("postal_code", desc);
		return this;
	}

	public MerchantSelection orderByPostalCode() {
		orderBy("postal_code", false);
		return this;
	}

	public MerchantSelection postalCountry(String... value) {
		addEquals("postal_country", value);
		return this;
	}

	public MerchantSelection postalCountryNot(String... value) {
		addNotEquals("postal_country", value);
		return this;
	}

	public MerchantSelection postalCountryLike(String... value) {
		addLike("postal_country", value);
		return this;
	}

	public MerchantSelection postalCountryContains(String... value) {
		addContains("postal_country", value);
		return this;
	}

	public MerchantSelection postalCountryStartsWith(String... value) {
		addStartsWith("postal_country", value);
		return this;
	}

	public MerchantSelection postalCountryEndsWith(String... value) {
		addEndsWith("postal_country", value);
		return this;
	}

	public MerchantSelection orderByPostalCountry(boolean desc) {
		orderBy("postal_country", desc);
		return this;
	}

	public MerchantSelection orderByPostalCountry() {
		orderBy("postal_country", false);
		return this;
	}

	/**
	 * currencyCode("EUR", "USD") passes a two-element array in a single condition call.
	 */
	public MerchantSelection currencyCode(String... value) {
		addEquals("currency_code", value);
		return this;
	}

	public MerchantSelection currencyCodeNot(String... value) {
		addNotEquals("currency_code", value);
		return this;
	}

	public MerchantSelection currencyCodeLike(String... value) {
		addLike("currency_code", value);
		return this;
	}

	public MerchantSelection currencyCodeContains(String... value) {
		addContains("currency_code", value);
		return this;
	}

	public MerchantSelection currencyCodeStartsWith(String... value) {
		addStartsWith("currency_code", value);
		return this;
	}

	public MerchantSelection currencyCodeEndsWith(String... value) {
		addEndsWith("currency_code", value);
		return this;
	}

	public MerchantSelection orderByCurrencyCode(boolean desc) {
		orderBy("currency_code", desc);
		return this;
	}

	public MerchantSelection orderByCurrencyCode() {
		orderBy("currency_code", false);
		return this;
	}

	/**
	 * registration_number and vat_number below are String columns with no numeric range filters,
	 * only text matching and sorting.
	 */
	public MerchantSelection registrationNumber(String... value) {
		addEquals("registration_number", value);
		return this;
	}

	public MerchantSelection registrationNumberNot(String... value) {
		addNotEquals("registration_number", value);
		return this;
	}

	public MerchantSelection registrationNumberLike(String... value) {
		addLike("registration_number", value);
		return this;
	}

	public MerchantSelection registrationNumberContains(String... value) {
		addContains("registration_number", value);
		return this;
	}

	public MerchantSelection registrationNumberStartsWith(String... value) {
		addStartsWith("registration_number", value);
		return this;
	}

	public MerchantSelection registrationNumberEndsWith(String... value) {
		addEndsWith("registration_number", value);
		return this;
	}

	public MerchantSelection orderByRegistrationNumber(boolean desc) {
		orderBy("registration_number", desc);
		return this;
	}

	public MerchantSelection orderByRegistrationNumber() {
		orderBy("registration_number", false);
		return this;
	}

	public MerchantSelection vatNumber(String... value) {
		addEquals("vat_number", value);
		return this;
	}

	public MerchantSelection vatNumberNot(String... value) {
		addNotEquals("vat_number", value);
		return this;
	}

	public MerchantSelection vatNumberLike(String... value) {
		addLike("vat_number", value);
		return this;
	}

	public MerchantSelection vatNumberContains(String... value) {
		addContains("vat_number", value);
		return this;
	}

	public MerchantSelection vatNumberStartsWith(String... value) {
		addStartsWith("vat_number", value);
		return this;
	}

	public MerchantSelection vatNumberEndsWith(String... value) {
		addEndsWith("vat_number", value);
		return this;
	}

	public MerchantSelection orderByVatNumber(boolean desc) {
		orderBy("vat_number", desc);
		return this;
	}

	public MerchantSelection orderByVatNumber() {
		orderBy("vat_number", false);
		return this;
	}

	public MerchantSelection slogan(String... value) {
		addEquals("slogan", value);
		return this;
	}

	public MerchantSelection sloganNot(String... value) {
		addNotEquals("slogan", value);
		return this;
	}

	public MerchantSelection sloganLike(String... value) {
		addLike("slogan", value);
		return this;
	}

	public MerchantSelection sloganContains(String... value) {
		addContains("slogan", value);
		return this;
	}

	public MerchantSelection sloganStartsWith(String... value) {
		addStartsWith("slogan", value);
		return this;
	}

	public MerchantSelection sloganEndsWith(String... value) {
		addEndsWith("slogan", value);
		return this;
	}

	public MerchantSelection orderBySlogan(boolean desc) {
		orderBy("slogan", desc);
		return this;
	}

	public MerchantSelection orderBySlogan() {
		orderBy("slogan", false);
		return this;
	}

	public MerchantSelection accessToken(String... value) {
		addEquals("access_token", value);
		return this;
	}

	public MerchantSelection accessTokenNot(String... value) {
		addNotEquals("access_token", value);
		return this;
	}

	public MerchantSelection accessTokenLike(String... value) {
		addLike("access_token", value);
		return this;
	}

	public MerchantSelection accessTokenContains(String... value) {
		addContains("access_token", value);
		return this;
	}

	public MerchantSelection accessTokenStartsWith(String... value) {
		addStartsWith("access_token", value);
		return this;
	}

	public MerchantSelection accessTokenEndsWith(String... value) {
		addEndsWith("access_token", value);
		return this;
	}

	public MerchantSelection orderByAccessToken(boolean desc) {
		orderBy("access_token", desc);
		return this;
	}

	public MerchantSelection orderByAccessToken() {
		orderBy("access_token", false);
		return this;
	}

	public MerchantSelection imagePath(String... value) {
		addEquals("image_path", value);
		return this;
	}

	public MerchantSelection imagePathNot(String... value) {
		addNotEquals("image_path", value);
		return this;
	}

	public MerchantSelection imagePathLike(String... value) {
		addLike("image_path", value);
		return this;
	}

	public MerchantSelection imagePathContains(String... value) {
		addContains("image_path", value);
		return this;
	}

	public MerchantSelection imagePathStartsWith(String... value) {
		addStartsWith("image_path", value);
		return this;
	}

	public MerchantSelection imagePathEndsWith(String... value) {
		addEndsWith("image_path", value);
		return this;
	}

	public MerchantSelection orderByImagePath(boolean desc) {
		orderBy("image_path", desc);
		return this;
	}

	public MerchantSelection orderByImagePath() {
		orderBy("image_path", false);
		return this;
	}

	public MerchantSelection imageGuid(String... value) {
		addEquals("image_guid", value);
		return this;
	}

	public MerchantSelection imageGuidNot(String... value) {
		addNotEquals("image_guid", value);
		return this;
	}

	public MerchantSelection imageGuidLike(String... value) {
		addLike("image_guid", value);
		return this;
	}

	public MerchantSelection imageGuidContains(String... value) {
		addContains("image_guid", value);
		return this;
	}

	public MerchantSelection imageGuidStartsWith(String... value) {
		addStartsWith("image_guid", value);
		return this;
	}

	public MerchantSelection imageGuidEndsWith(String... value) {
		addEndsWith("image_guid", value);
		return this;
	}

	public MerchantSelection orderByImageGuid(boolean desc) {
		orderBy("image_guid", desc);
		return this;
	}

	public MerchantSelection orderByImageGuid() {
		orderBy("image_guid", false);
		return this;
	}

	public MerchantSelection website(String... value) {
		addEquals("website", value);
		return this;
	}

	public MerchantSelection websiteNot(String... value) {
		addNotEquals("website", value);
		return this;
	}

	public MerchantSelection websiteLike(String... value) {
		addLike("website", value);
		return this;
	}

	public MerchantSelection websiteContains(String... value) {
		addContains("website", value);
		return this;
	}

	public MerchantSelection websiteStartsWith(String... value) {
		addStartsWith("website", value);
		return this;
	}

	public MerchantSelection websiteEndsWith(String... value) {
		addEndsWith("website", value);
		return this;
	}

	public MerchantSelection orderByWebsite(boolean desc) {
		orderBy("website", desc);
		return this;
	}

	public MerchantSelection orderByWebsite() {
		orderBy("website", false);
		return this;
	}

	/**
	 * The column string "referer" is passed exactly as written, so it must match the schema
	 * spelling.
	 */
	public MerchantSelection referer(String... value) {
		addEquals("referer", value);
		return this;
	}

	public MerchantSelection refererNot(String... value) {
		addNotEquals("referer", value);
		return this;
	}

	public MerchantSelection refererLike(String... value) {
		addLike("referer", value);
		return this;
	}

	public MerchantSelection refererContains(String... value) {
		addContains("referer", value);
		return this;
	}

	public MerchantSelection refererStartsWith(String... value) {
		addStartsWith("referer", value);
		return this;
	}

	public MerchantSelection refererEndsWith(String... value) {
		addEndsWith("referer", value);
		return this;
	}

	public MerchantSelection orderByReferer(boolean desc) {
		orderBy("referer", desc);
		return this;
	}

	public MerchantSelection orderByReferer() {
		orderBy("referer", false);
		return this;
	}

	/**
	 * terminal_order accepts Date values here and Long values in the overload below. With no
	 * arguments both overloads apply, so terminalOrder() does not compile, and callers must pass
	 * at least one value.
	 */
	public MerchantSelection terminalOrder(Date... value) {
		addEquals("terminal_order", value);
		return this;
	}

	/**
	 * Exclusion exists only for Date values; there is no Long form of terminalOrderNot.
	 */
	public MerchantSelection terminalOrderNot(Date... value) {
		addNotEquals("terminal_order", value);
		return this;
	}

	/**
	 * Long overload for equality only; terminalOrder(1000L) passes one boxed Long, and a bare null
	 * argument is ambiguous between this overload and the Date one.
	 */
	public MerchantSelection terminalOrder(Long... value) {
		addEquals("terminal_order", value);
		return this;
	}

	/**
	 * The four range filters take a single Date each; terminalOrderAfter(d).terminalOrderBefore(e)
	 * adds two conditions that together bound one window.
	 */
	public MerchantSelection terminalOrderAfter(Date value) {
		addGreaterThan("terminal_order", value);
		return this;
	}

	public MerchantSelection terminalOrderAfterEq(Date value) {
		addGreaterThanOrEquals("terminal_order", value);
		return this;
	}

	public MerchantSelection terminalOrderBefore(Date value) {
		addLessThan("terminal_order", value);
		return this;
	}

	public MerchantSelection terminalOrderBeforeEq(Date value) {
		addLessThanOrEquals("terminal_order", value);
		return this;
	}

	public MerchantSelection orderByTerminalOrder(boolean desc) {
		orderBy("terminal_order", desc);
		return this;
	}

	public MerchantSelection orderByTerminalOrder() {
		orderBy("terminal_order", false);
		return this;
	}

	/**
	 * last_modified is filtered with int values, not Date like terminal_order. The equality forms
	 * convert through toObjectArray, while the range forms take one int each; lastModifiedGt(100),
	 * for example, passes 100 as the single bound.
	 */
	public MerchantSelection lastModified(int... value) {
		addEquals("last_modified", toObjectArray(value));
		return this;
	}

	public MerchantSelection lastModifiedNot(int... value) {
		addNotEquals("last_modified", toObjectArray(value));
		return this;
	}

	public MerchantSelection lastModifiedGt(int value) {
		addGreaterThan("last_modified", value);
		return this;
	}

	public MerchantSelection lastModifiedGtEq(int value) {
		addGreaterThanOrEquals("last_modified", value);
		return this;
	}

	public MerchantSelection lastModifiedLt(int value) {
		addLessThan("last_modified", value);
		return this;
	}

	public MerchantSelection lastModifiedLtEq(int value) {
		addLessThanOrEquals("last_modified", value);
		return this;
	}

	public MerchantSelection orderByLastModified(boolean desc) {
		orderBy("last_modified", desc);
		return this;
	}

	public MerchantSelection orderByLastModified() {
		orderBy("last_modified", false);
		return this;
	}

	/**
	 * sync_action filters take MerchantSyncAction constants and pass the enum array as it is, with
	 * no conversion in this class. This column has no range or text filters.
	 */
	public MerchantSelection syncAction(MerchantSyncAction... value) {
		addEquals("sync_action", value);
		return this;
	}

	public MerchantSelection syncActionNot(MerchantSyncAction... value) {
		addNotEquals("sync_action", value);
		return this;
	}

	/**
	 * Sorts by sync_action; the resulting order of NO_OP, UPDATE and REMOVE depends on how they
	 * are stored, which this class does not set.
	 */
	public MerchantSelection orderBySyncAction(boolean desc) {
		orderBy("sync_action", desc);
		return this;
	}

	public MerchantSelection orderBySyncAction() {
		orderBy("sync_action", false);
		return this;
	}
}
