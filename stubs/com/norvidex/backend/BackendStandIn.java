/*
 * Stand-in for the Ziroo merchant backend, which cannot be had here: the real service behind
 * MerchantApi (https://account.payments.example/api1) is private and talks to NIBSS/InterSwitch.
 * This is a small HTTP server on 127.0.0.1 that serves every call of
 * com.norvidex.ziroo.interfaces.MerchantApi from its own in-memory state, and computes each
 * answer from the request. It is for tests and local runs only.
 *
 * Rules it applies:
 * - Auth: POST /auth/login (form email, password, header X-Device-Code). Missing e-mail -> 400 {code 1},
 *   missing password -> 400 {code 3}, missing device code -> 400 {code 4}, unknown e-mail -> 401 {code 5},
 *   wrong password -> 401 {code 6} (FailureMessage JSON {code, message}). Success -> 200 with a new access
 *   token and the merchant data, keys in lower_case_with_underscores (see login()).
 * - Every other call needs a known X-Access-Token, else 403 {code 0}. GET {url}/images/{guid}.jpg is open,
 *   as ImageHandler downloads with a plain URLConnection.
 * - Agent-only calls (/agent/... except /agent/banks) from a retail account -> 400 {code 0}.
 * - Card transactions (POST /transactions, card data on POST /agent/transactions): the amount is tag 9F02
 *   of the "emv" TLV. Terminal bank id (ext.tbid) not registered to the merchant -> declined "58";
 *   amount ending in 51 kobo -> declined "51"; else approved "00" with a generated auth code.
 *   Agent card approvals credit the agent wallet by the amount. Each is recorded (transactions()) with the
 *   online PIN block and KSN the request carried (ext.pb, ext.ksn).
 * - Agent transfers/bills/airtime (InterSwitch data on POST /agent/transactions): wallet below amount ->
 *   no td, irc "101"; amount ending in 51 kobo -> status 3 (declined) rc "51"; transfer to an account not
 *   registered with addBankAccount -> status 3 rc "25"; else status 2 (approved) rc "00", wallet debited.
 * - Sync: each row the device sends is stored per merchant with a new lastModified (now in seconds, and
 *   always later than the row's previous one) and counts as acknowledged by the sending device. GET /sync/changes returns,
 *   at most 100 rows a page, the rows whose lastModified is newer than what this device acknowledged
 *   (per table and guid; the merchant row's guid is the merchant id). DELETE /sync/state forgets the
 *   device's acknowledgements (full sync). A receipt_message row with status NOTSENT is queued for sending
 *   (receiptsQueued()) and comes back to every device as SENT.
 * - Terminal: bank id is given only for a serial registered with addTerminal and the right verification
 *   code, else 400 {code 11}. EMV/CAPKS/keys: 200 with body and header LAST-MODIFIED when the stored
 *   version is newer than the request's lastModified, else 304.
 * - RKI (Miura): a BDK per serial and key type; IPEK by ANSI X9.24 from BDK and IKSN (suggested_iksn when
 *   it is 10 bytes), wrapped in a TR-31 version A block under a fresh KBPK; the KBPK is RSA-encrypted
 *   with the terminal certificate's key and signed by the stand-in HSM key.
 * - Terminal order: POST /terminal/order (form terminal_type). A type not given with addTerminalModel -> 400
 *   {code 7}; else the type is kept in the merchant's terminalOrders and 200.
 * - Web pages outside /api1: GET / answers 200 (the app's connectivity check), GET /tandc serves the page
 *   given with setUserAgreementPage.
 */
package com.norvidex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvidex.standin.Dukpt;
import com.norvidex.tlvtools.HexUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendStandIn {

    private static final String PREFIX = "/api1";
    private static final int PAGE_SIZE = 100;
    /** Sync table name (as in AckMessage) and its key in UpdateMessage. */
    private static final String[][] TABLES = {
            {"merchant", "merchant"}, {"product", "product"}, {"purchase", "purchase"},
            {"purchase_link", "purchaseLink"}, {"card_details", "cardDetails"},
            {"purchase_row", "purchaseRow"}, {"receipt_message", "receiptMessage"}};
    private static final String[] MERCHANT_FIELDS = {"name", "phone", "postalStreet", "postalCity", "postalCode",
            "postalCountry", "currencyCode", "registrationNumber", "vatNumber", "slogan", "imageGuid", "website", "referer"};

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<Integer, String> banks = new LinkedHashMap<>();
    private final Map<String, String> bankAccounts = new HashMap<>();
    private final Map<String, String> billCustomers = new HashMap<>();
    private final Map<String, VirtualAccount> virtualAccounts = new LinkedHashMap<>();
    private final Map<String, Terminal> terminals = new LinkedHashMap<>();
    private final Set<String> terminalModels = new HashSet<>();
    private final Map<String, String[]> terminalConfigs = new HashMap<>();
    private final Map<String, String[]> pinKeys = new HashMap<>();
    private final Map<String, byte[][]> rkiKeys = new HashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final List<Upload> logs = new ArrayList<>();
    private final List<Receipt> receipts = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private int minSupportedVersion;
    private int recommendedVersion;
    private String userAgreementPage = "";
    private static int nextMerchantId = 1; // unique across stand-ins, as a real backend's ids are
    private int stan;
    private KeyPair hsmKey;

    // ---------------------------------------------------------------- public API

    /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext(PREFIX + "/", backend::handle);
        backend.server.createContext("/", backend::page);
        backend.executor = Executors.newCachedThreadPool();
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        return backend;
    }

    /** Endpoint base for the app's RestAdapter, e.g. http://127.0.0.1:PORT/api1 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** Base URL the images are served from (the login reply's image_path); add guid + ".jpg". */
    public String imagePath() {
        return url() + "/images/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds an account: e-mail, password, merchant name and currency, agent or retail. */
    public synchronized Account addAccount(String email, String password, String name, String currencyCode, boolean agent) {
        Account account = new Account(email, password, nextMerchantId++, agent);
        JsonObject merchant = new JsonObject();
        merchant.addProperty("updateAction", 1);
        for (String field : MERCHANT_FIELDS) {
            merchant.addProperty(field, "");
        }
        merchant.addProperty("name", name);
        merchant.addProperty("currencyCode", currencyCode);
        merchant.addProperty("lastModified", now());
        account.table("merchant").put(String.valueOf(account.merchantId), merchant);
        accounts.put(email, account);
        return account;
    }

    public synchronized Account account(String email) {
        return accounts.get(email);
    }

    /** Adds a product on the server side; devices of the merchant get it on their next sync. Returns its guid. */
    public synchronized String addProduct(String email, String name, long price, double vat) {
        Account account = accounts.get(email);
        String guid = UUID.randomUUID().toString();
        JsonObject product = new JsonObject();
        product.addProperty("updateAction", 1);
        product.addProperty("guid", guid);
        product.addProperty("parentGuid", "");
        product.addProperty("name", name);
        product.addProperty("description", "");
        product.addProperty("productCode", "");
        product.addProperty("price", price);
        product.addProperty("vat", vat);
        product.addProperty("imageGuid", "");
        product.addProperty("lastModified", now());
        account.table("product").put(guid, product);
        return guid;
    }

    public synchronized void addBank(int id, String bankName) {
        banks.put(id, bankName);
    }

    public synchronized void addBankAccount(int bankId, String accountNumber, String accountName) {
        bankAccounts.put(bankId + "/" + accountNumber, accountName);
    }

    public synchronized void addBillCustomer(int billerId, String customerId, String customerName) {
        billCustomers.put(billerId + "/" + customerId, customerName);
    }

    public synchronized void addVirtualAccount(String email, String accountNumber, String label) {
        virtualAccounts.put(accountNumber, new VirtualAccount(accounts.get(email), accountNumber, label));
    }

    /** Records a payment into a virtual account (amount in kobo), dated now. */
    public synchronized void addVirtualAccountTransaction(String accountNumber, long amount, String narration) {
        virtualAccounts.get(accountNumber).transactions.add(new Object[] {amount, System.currentTimeMillis(), narration});
    }

    /** Registers a card terminal to the merchant. Returns the terminal bank id it will be given. */
    public synchronized String addTerminal(String email, String serialNumber, String verificationCode, String bankName) {
        Terminal terminal = new Terminal(accounts.get(email), serialNumber, verificationCode,
                String.format(Locale.ENGLISH, "2057%04d", terminals.size() + 1), bankName);
        terminals.put(serialNumber, terminal);
        return terminal.terminalBankId;
    }

    /** A terminal type the backend takes orders for, named as the app's order screen names it. */
    public synchronized void addTerminalModel(String terminalType) {
        terminalModels.add(terminalType);
    }

    public synchronized void setVersions(int minSupported, int recommended) {
        minSupportedVersion = minSupported;
        recommendedVersion = recommended;
    }

    /** The web page the app fetches its user agreement from (at /tandc). */
    public synchronized void setUserAgreementPage(String html) {
        userAgreementPage = html;
    }

    /** Loads an EMV ("emv") or CAPK ("capks") configuration for a terminal type (TerminalType ordinal). */
    public synchronized void setTerminalConfig(String kind, int terminalType, String body) {
        terminalConfigs.put(kind + ":" + terminalType, new String[] {body, String.valueOf(now())});
    }

    /** Rows of a sync table ("product", "purchase", "purchase_link", ...) as stored for the merchant. */
    public synchronized List<JsonObject> rows(String email, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : accounts.get(email).table(table).values()) {
            list.add(row.deepCopy());
        }
        return list;
    }

    public List<JsonObject> products(String email) {
        return rows(email, "product");
    }

    public synchronized List<Receipt> receiptsQueued() {
        return new ArrayList<>(receipts);
    }

    public synchronized List<Upload> logs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<Transaction> transactions() {
        return new ArrayList<>(transactions);
    }

    public final class Account {
        public final String email;
        public final String password;
        public final int merchantId;
        public final boolean agent;
        /** Agent wallet balance in kobo. */
        public long walletAmount;
        /** Terminal types ordered, in order. */
        public final List<String> terminalOrders = new ArrayList<>();
        private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
        /** device code -> table -> guid -> acknowledged lastModified */
        private final Map<String, Map<String, Map<String, Integer>>> acks = new HashMap<>();

        private Account(String email, String password, int merchantId, boolean agent) {
            this.email = email;
            this.password = password;
            this.merchantId = merchantId;
            this.agent = agent;
        }

        private Map<String, JsonObject> table(String name) {
            return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }

        private Map<String, Map<String, Integer>> acks(String deviceCode) {
            return acks.computeIfAbsent(deviceCode, k -> new HashMap<>());
        }
    }

    public static final class Receipt {
        /** "EMAIL" or "SMS" */
        public final String deliveryType;
        public final String recipient;
        public final String purchaseGuid;

        private Receipt(int deliveryType, String recipient, String purchaseGuid) {
            this.deliveryType = deliveryType == 0 ? "EMAIL" : "SMS";
            this.recipient = recipient;
            this.purchaseGuid = purchaseGuid;
        }
    }

    public static final class Upload {
        public final String email;
        public final String part;
        public final String fileName;
        public final byte[] content;

        private Upload(String email, String part, String fileName, byte[] content) {
            this.email = email;
            this.part = part;
            this.fileName = fileName;
            this.content = content;
        }
    }

    public static final class Transaction {
        public final String email;
        public final String guid;
        public final String transactionId;
        /** "card", "agent-card", "agent-transfer", "agent-bill", "agent-airtime" */
        public final String kind;
        public final long amount;
        public final String responseCode;
        /** the online PIN block and its KSN the card request carried (ext "pb", "ksn"), else null */
        public final String pinBlock;
        public final String pinKsn;

        private Transaction(String email, String guid, String transactionId, String kind, long amount, String responseCode,
                            String pinBlock, String pinKsn) {
            this.email = email;
            this.guid = guid;
            this.transactionId = transactionId;
            this.kind = kind;
            this.amount = amount;
            this.responseCode = responseCode;
            this.pinBlock = pinBlock;
            this.pinKsn = pinKsn;
        }
    }

    private static final class VirtualAccount {
        final Account owner;
        final String number;
        final String label;
        final List<Object[]> transactions = new ArrayList<>();

        VirtualAccount(Account owner, String number, String label) {
            this.owner = owner;
            this.number = number;
            this.label = label;
        }
    }

    private static final class Terminal {
        final Account owner;
        final String serialNumber;
        final String verificationCode;
        final String terminalBankId;
        final String bankName;

        Terminal(Account owner, String serialNumber, String verificationCode, String terminalBankId, String bankName) {
            this.owner = owner;
            this.serialNumber = serialNumber;
            this.verificationCode = verificationCode;
            this.terminalBankId = terminalBankId;
            this.bankName = bankName;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private static final class Request {
        String method;
        String[] path;
        Map<String, String> query;
        String deviceCode;
        String contentType;
        byte[] body;
        Account account;

        JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length() + 1);
            request.path = path.split("/");
            request.query = parseForm(exchange.getRequestURI().getRawQuery());
            request.deviceCode = exchange.getRequestHeaders().getFirst("X-Device-Code");
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            request.body = exchange.getRequestBody().readAllBytes();
            String token = exchange.getRequestHeaders().getFirst("X-Access-Token");
            synchronized (this) {
                request.account = token == null ? null : tokens.get(token);
                reply = route(request);
            }
        } catch (RuntimeException e) {
            reply = failure(400, 0, "Bad request: " + e);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.body == null || reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** The web pages beside the API: / answers the app's connectivity check, /tandc is the user agreement. */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        synchronized (this) {
            body = (path.equals("/tandc") ? userAgreementPage : "").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(path.equals("/") || path.equals("/tandc") ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    private Reply route(Request request) {
        String call = request.method + " " + request.path[0] + (request.path.length > 1 ? "/" + request.path[1] : "");
        if (call.equals("POST auth/login")) {
            return login(request);
        }
        if (request.method.equals("GET") && request.path[0].equals("images") && request.path.length == 2) {
            byte[] image = images.get(request.path[1]);
            return image == null ? failure(404, 0, "No such image") : new Reply(200, image, "image/jpeg");
        }
        if (request.account == null) {
            return failure(403, 0, "Unknown access token");
        }
        switch (call) {
            case "GET versions":
                JsonObject versions = new JsonObject();
                versions.addProperty("minSupportedVersion", minSupportedVersion);
                versions.addProperty("recommendedVersion", recommendedVersion);
                return json(200, versions);
            case "POST images":
                for (Upload part : multipart(request)) {
                    images.put(part.fileName, part.content);
                }
                return json(200, new JsonObject());
            case "POST logs":
                logs.addAll(multipart(request));
                return json(200, new JsonObject());
            case "GET agent/banks":
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String> bank : banks.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", bank.getKey());
                    item.addProperty("bankName", bank.getValue());
                    list.add(item);
                }
                return json(200, list);
            case "POST transactions":
                return cardTransaction(request.account, request.json(), false);
            case "DELETE sync/state":
                request.account.acks(request.deviceCode).clear();
                return new Reply(200, null, null);
            case "POST sync/changes":
                receiveChanges(request.account, request.deviceCode, request.json());
                return new Reply(200, null, null);
            case "GET sync/changes":
                String tables = request.query.get("tables");
                return json(200, changes(request.account, request.deviceCode,
                        tables == null ? null : new HashSet<>(Arrays.asList(tables.split(",")))));
            case "POST sync/acknowledge":
                acknowledge(request.account, request.deviceCode, request.json());
                return new Reply(200, null, null);
            case "POST sync/info":
            case "POST sync/notification":
                return new Reply(200, null, null);
            case "POST terminal/bank-id":
                return terminalBankId(request.account, request.json());
            case "POST terminal/emv":
            case "POST terminal/capks":
                return terminalConfig(request.account, request.path[1], request.json());
            case "POST terminal/keys":
                return terminalKeys(request.json());
            case "POST terminal/order":
                String terminalType = parseForm(new String(request.body, StandardCharsets.UTF_8)).get("terminal_type");
                if (!terminalModels.contains(terminalType)) {
                    return failure(400, 7, "Unknown terminal type " + terminalType);
                }
                request.account.terminalOrders.add(terminalType);
                return json(200, new JsonObject());
            default:
                break;
        }
        if (request.path[0].equals("rki")) {
            return rki(request);
        }
        if (request.path[0].equals("agent")) {
            if (!request.account.agent) {
                return failure(400, 0, "Not an agent account");
            }
            return agent(request, call);
        }
        return failure(404, 0, "Unknown call " + call);
    }

    private Reply login(Request request) {
        Map<String, String> form = parseForm(new String(request.body, StandardCharsets.UTF_8));
        String email = form.get("email");
        String password = form.get("password");
        if (email == null || email.isEmpty()) {
            return failure(400, 1, "E-mail is missing");
        }
        if (password == null || password.isEmpty()) {
            return failure(400, 3, "Password is missing");
        }
        if (request.deviceCode == null || request.deviceCode.isEmpty()) {
            return failure(400, 4, "Device code is missing");
        }
        Account account = accounts.get(email);
        if (account == null) {
            return failure(401, 5, "Unknown e-mail");
        }
        if (!account.password.equals(password)) {
            return failure(401, 6, "Wrong password");
        }
        String token = HexUtils.bytesToHex(randomBytes(16));
        tokens.put(token, account);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("merchant_id", account.merchantId);
        reply.addProperty("email", account.email);
        reply.addProperty("is_agent", account.agent);
        reply.addProperty("image_path", imagePath());
        reply.addProperty("sync_action", "NO_OP");
        JsonObject merchant = account.table("merchant").get(String.valueOf(account.merchantId));
        for (Map.Entry<String, JsonElement> field : merchant.entrySet()) {
            if (!field.getKey().equals("updateAction") && !field.getKey().equals("lastModified")) {
                reply.add(field.getKey().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ENGLISH), field.getValue());
            }
        }
        return json(200, reply);
    }

    // ---------------------------------------------------------------- sync

    private void receiveChanges(Account account, String deviceCode, JsonObject message) {
        List<JsonObject> receiptsToSend = new ArrayList<>();
        for (String[] table : TABLES) {
            JsonArray rows = message.has(table[1]) ? message.getAsJsonArray(table[1]) : new JsonArray();
            for (JsonElement element : rows) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                String guid;
                int lastModified;
                if (table[0].equals("merchant")) {
                    guid = String.valueOf(account.merchantId);
                    JsonObject merchant = account.table("merchant").get(guid);
                    lastModified = stamp(merchant);
                    for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                        if (!field.getKey().equals("updateAction")) {
                            merchant.add(field.getKey(), field.getValue());
                        }
                    }
                    merchant.addProperty("lastModified", lastModified);
                } else {
                    guid = row.get("guid").getAsString();
                    lastModified = stamp(account.table(table[0]).get(guid));
                    row.addProperty("lastModified", lastModified);
                    account.table(table[0]).put(guid, row);
                    if (table[0].equals("receipt_message") && row.get("updateAction").getAsInt() == 1
                            && row.get("status").getAsInt() == 0) {
                        receipts.add(new Receipt(row.get("deliveryType").getAsInt(), text(row, "recipient"),
                                text(row, "purchaseGuid")));
                        receiptsToSend.add(row);
                    }
                }
                account.acks(deviceCode).computeIfAbsent(table[0], k -> new HashMap<>()).put(guid, lastModified);
            }
        }
        for (JsonObject row : receiptsToSend) {
            row.addProperty("status", 1);
            row.addProperty("lastModified", stamp(row));
        }
    }

    private JsonObject changes(Account account, String deviceCode, Set<String> tables) {
        JsonObject message = new JsonObject();
        int count = 0;
        for (String[] table : TABLES) {
            JsonArray rows = new JsonArray();
            message.add(table[1], rows);
            if (tables != null && !tables.contains(table[0])) {
                continue;
            }
            Map<String, Integer> acked = account.acks(deviceCode).getOrDefault(table[0], Collections.emptyMap());
            for (Map.Entry<String, JsonObject> row : account.table(table[0]).entrySet()) {
                Integer seen = acked.get(row.getKey());
                if (count < PAGE_SIZE && (seen == null || seen < row.getValue().get("lastModified").getAsInt())) {
                    rows.add(row.getValue());
                    count++;
                }
            }
        }
        return message;
    }

    private void acknowledge(Account account, String deviceCode, JsonObject ackMessage) {
        JsonObject data = ackMessage.getAsJsonObject("tableNameToData");
        for (Map.Entry<String, JsonElement> table : data.entrySet()) {
            Map<String, Integer> acked = account.acks(deviceCode).computeIfAbsent(table.getKey(), k -> new HashMap<>());
            for (JsonElement element : table.getValue().getAsJsonArray()) {
                JsonObject ack = element.getAsJsonObject();
                acked.merge(ack.get("guid").getAsString(), ack.get("lastModified").getAsInt(), Math::max);
            }
        }
    }

    // ---------------------------------------------------------------- payments

    private Reply cardTransaction(Account account, JsonObject request, boolean agentCard) {
        JsonObject data = JsonParser.parseString(request.get("td").getAsString()).getAsJsonObject();
        JsonObject ext = data.getAsJsonObject("ext");
        String amountHex = parseTlv(data.get("emv").getAsString()).get("9F02");
        if (amountHex == null) {
            return failure(400, 0, "Amount (9F02) is missing");
        }
        long amount = Long.parseLong(amountHex);
        String terminalBankId = ext.has("tbid") ? ext.get("tbid").getAsString() : "";
        Terminal terminal = null;
        for (Terminal each : terminals.values()) {
            if (each.owner == account && each.terminalBankId.equals(terminalBankId)) {
                terminal = each;
            }
        }
        // The response code is chosen from the terminal lookup and the amount alone, with no card,
        // PIN or issuer check. No terminal of this merchant carries the request's tbid, so "58".
        // Otherwise an amount in minor units ending in 51 gives "51", so 1051 gives "51" and 1000
        // gives "00". This differs from ISO 8583, where 51 means insufficient funds and 58 means a
        // transaction not permitted to the terminal.
        String responseCode = terminal == null ? "58" : amount % 100 == 51 ? "51" : "00";
        if (agentCard && responseCode.equals("00")) {
            account.walletAmount += amount;
        }

        stan = stan % 999999 + 1;
        Date now = new Date();
        JsonObject responseExt = new JsonObject();
        responseExt.addProperty("imt", 528);
        responseExt.addProperty("stan", stan);
        responseExt.addProperty("rrn", format("yyMMdd", now) + String.format(Locale.ENGLISH, "%06d", stan));
        responseExt.addProperty("trc", responseCode);
        responseExt.addProperty("tdt", format("MMddHHmmss", now));
        responseExt.addProperty("nmid", String.format(Locale.ENGLISH, "2057ZIR%08d", account.merchantId));
        if (terminal != null) {
            responseExt.addProperty("tbn", terminal.bankName);
        }
        JsonObject responseData = new JsonObject();
        // 8A authorisation response code, 89 authorisation code (approvals only)
        responseData.addProperty("emv", "8A02" + HexUtils.bytesToHex(responseCode.getBytes(StandardCharsets.US_ASCII))
                + (responseCode.equals("00") ? "8906" + HexUtils.bytesToHex(String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000))
                .getBytes(StandardCharsets.US_ASCII)) : ""));
        responseData.add("ext", responseExt);
        String transactionId = ext.has("tid") ? ext.get("tid").getAsString() : null;
        return transactionReply(account, agentCard ? "agent-card" : "card", amount, responseCode, transactionId,
                responseData.toString(), agentCard, ext.has("pb") ? ext.get("pb").getAsString() : null,
                ext.has("ksn") ? ext.get("ksn").getAsString() : null);
    }

    private Reply transactionReply(Account account, String kind, long amount, String responseCode,
                                   String transactionId, String transactionData, boolean withWallet,
                                   String pinBlock, String pinKsn) {
        String guid = transactionData == null ? null : UUID.randomUUID().toString();
        if (guid != null) {
            transactions.add(new Transaction(account.email, guid, transactionId, kind, amount, responseCode, pinBlock, pinKsn));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("tguid", guid);
        reply.addProperty("tid", transactionId);
        reply.addProperty("td", transactionData);
        if (withWallet) {
            reply.addProperty("awa", account.walletAmount);
        }
        reply.addProperty("ct", String.valueOf(System.currentTimeMillis()));
        reply.addProperty("irc", responseCode == null ? "101" : "000");
        return json(200, reply);
    }

    private Reply agent(Request request, String call) {
        Account account = request.account;
        switch (call) {
            case "POST agent/bank-account-info": {
                JsonObject body = request.json();
                return infoReply(bankAccounts.get(body.get("bankId").getAsInt() + "/" + body.get("bankAccountNumber").getAsString()));
            }
            case "POST agent/customer-info": {
                JsonObject body = request.json();
                return infoReply(billCustomers.get(body.get("billerId").getAsInt() + "/" + body.get("customerId").getAsString()));
            }
            case "GET agent/virtual-accounts": {
                if (request.path.length == 4) {
                    VirtualAccount virtualAccount = virtualAccounts.get(request.path[2]);
                    if (virtualAccount == null || virtualAccount.owner != account) {
                        return failure(404, 0, "No such virtual account");
                    }
                    JsonArray list = new JsonArray();
                    for (Object[] transaction : virtualAccount.transactions) {
                        JsonObject item = new JsonObject();
                        item.addProperty("amount", String.format(Locale.ENGLISH, "%.2f", (Long) transaction[0] / 100.0));
                        item.addProperty("date", (Long) transaction[1]);
                        item.addProperty("narration", (String) transaction[2]);
                        list.add(item);
                    }
                    return json(200, list);
                }
                JsonArray list = new JsonArray();
                for (VirtualAccount virtualAccount : virtualAccounts.values()) {
                    if (virtualAccount.owner == account) {
                        JsonObject item = new JsonObject();
                        item.addProperty("virtualAccountNumber", virtualAccount.number);
                        item.addProperty("label", virtualAccount.label);
                        list.add(item);
                    }
                }
                return json(200, list);
            }
            case "POST agent/transactions": {
                JsonObject body = request.json();
                JsonObject data = JsonParser.parseString(body.get("td").getAsString()).getAsJsonObject();
                if (data.has("emv")) {
                    return cardTransaction(account, body, true);
                }
                int paymentType = body.get("pt").getAsInt();
                String kind = paymentType == 2 ? "agent-transfer" : paymentType == 1 ? "agent-airtime" : "agent-bill";
                long amount = Long.parseLong(data.get("amount").getAsString());
                String transactionId = data.get("tid").getAsString();
                if (account.walletAmount < amount) {
                    return transactionReply(account, kind, amount, null, transactionId, null, true, null, null);
                }
                int status = 3;
                String responseCode;
                // The decline with "51" depends only on the amount's last two digits, for example
                // 2551 kobo. The wallet check above is the only funds test, whereas in ISO 8583,
                // 51 stands for insufficient funds.
                if (amount % 100 == 51) {
                    responseCode = "51";
                } else if (paymentType == 2 && !bankAccounts.containsKey(data.get("bbid").getAsInt() + "/" + data.get("bban").getAsString())) {
                    responseCode = "25";
                } else {
                    responseCode = "00";
                    status = 2;
                    account.walletAmount -= amount;
                }
                JsonObject result = new JsonObject();
                result.addProperty("rc", responseCode);
                result.addProperty("status", status);
                return transactionReply(account, kind, amount, responseCode, transactionId, result.toString(), true, null, null);
            }
            case "POST agent/receipts": {
                JsonObject body = request.json();
                String guid = body.get("guid").getAsString();
                for (Transaction transaction : transactions) {
                    if (transaction.guid.equals(guid) && transaction.email.equals(account.email)) {
                        receipts.add(new Receipt(body.get("rt").getAsInt(), body.get("rd").getAsString(), guid));
                        return new Reply(200, null, null);
                    }
                }
                return failure(404, 0, "No such transaction");
            }
            default:
                return failure(404, 0, "Unknown call " + call);
        }
    }

    private Reply infoReply(String name) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responseCode", name == null ? "25" : "00");
        reply.addProperty("name", name);
        return json(200, reply);
    }

    // ---------------------------------------------------------------- terminal

    private Reply terminalBankId(Account account, JsonObject request) {
        Terminal terminal = terminals.get(request.get("terminalSerialNumber").getAsString());
        if (terminal == null || terminal.owner != account
                || !terminal.verificationCode.equals(request.get("verificationCode").getAsString())) {
            return failure(400, 11, "Terminal is not authentic");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("terminalBankId", terminal.terminalBankId);
        return json(200, reply);
    }

    private Reply terminalConfig(Account account, String kind, JsonObject request) {
        int terminalType = request.get("terminalType").getAsInt();
        String[] config = terminalConfigs.get(kind + ":" + terminalType);
        if (config == null) {
            // nothing loaded by the operator: the AIDs accepted in Nigeria, no CAPK
            JsonObject document = new JsonObject();
            if (kind.equals("emv")) {
                JsonObject merchant = account.table("merchant").get(String.valueOf(account.merchantId));
                document.addProperty("merchantName", merchant.get("name").getAsString());
                document.addProperty("terminalCountryCode", "0566");
                document.addProperty("transactionCurrencyCode", "0566");
                JsonArray aids = new JsonArray();
                for (String[] aid : new String[][] {{"A0000000031010", "VISA"}, {"A0000000041010", "MASTERCARD"},
                        {"A0000003710001", "VERVE"}}) {
                    JsonObject item = new JsonObject();
                    item.addProperty("aid", aid[0]);
                    item.addProperty("label", aid[1]);
                    aids.add(item);
                }
                document.add("aids", aids);
            } else {
                document.add("capks", new JsonArray());
            }
            config = new String[] {document.toString(), String.valueOf(now())};
            terminalConfigs.put(kind + ":" + terminalType, config);
        }
        return versioned(request.get("lastModified").getAsInt(), config[0], Integer.parseInt(config[1]));
    }

    private Reply terminalKeys(JsonObject request) {
        String terminalBankId = request.has("terminalBankId") ? request.get("terminalBankId").getAsString() : "";
        String[] keys = pinKeys.get(terminalBankId);
        if (keys == null) {
            keys = new String[] {HexUtils.bytesToHex(randomBytes(16)), "FFFF" + HexUtils.bytesToHex(randomBytes(4)) + "00000000", String.valueOf(now())};
            pinKeys.put(terminalBankId, keys);
        }
        JsonObject body = new JsonObject();
        body.addProperty("pinBdk", keys[0]);
        body.addProperty("pinKsn", keys[1]);
        return versioned(request.get("lastModified").getAsInt(), body.toString(), Integer.parseInt(keys[2]));
    }

    private Reply versioned(int knownLastModified, String body, int lastModified) {
        if (knownLastModified >= lastModified) {
            return new Reply(304, null, null);
        }
        Reply reply = new Reply(200, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        // The header carries whole seconds since the epoch, as produced by now(), rather than the
        // HTTP-date form that HTTP defines for Last-Modified. The 304 decision above compares the
        // request body's numeric lastModified against it, not an If-Modified-Since header.
        reply.headers.put("LAST-MODIFIED", String.valueOf(lastModified));
        return reply;
    }

    private Reply rki(Request request) {
        if (request.method.equals("GET") && request.path.length == 3 && request.path[1].equals("sred-bdk")) {
            byte[][] keys = rkiKeys.get(request.path[2] + ":SRED");
            if (keys == null) {
                return failure(404, 0, "No SRED key was injected for this serial number");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("bdk", HexUtils.bytesToHex(keys[0]));
            reply.addProperty("dukptIksn", HexUtils.bytesToHex(keys[1]));
            return json(200, reply);
        }
        if (!request.method.equals("POST") || request.path.length != 2) {
            return failure(404, 0, "Unknown RKI call");
        }
        String keyType = request.path[1];
        Map<String, byte[]> parts = new HashMap<>();
        for (Upload part : multipart(request)) {
            parts.put(part.part, part.content);
        }
        String serialNumber = new String(parts.get("serial_number"), StandardCharsets.UTF_8);
        PublicKey terminalKey;
        try {
            terminalKey = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(parts.get("terminal"))).getPublicKey();
        } catch (Exception e) {
            return failure(400, 0, "Unreadable terminal certificate");
        }
        byte[] suggestedIksn = parts.get("suggested_iksn");
        byte[] iksn = suggestedIksn != null && suggestedIksn.length == 10 ? suggestedIksn : randomBytes(10);
        iksn[7] &= (byte) 0xE0;
        iksn[8] = 0;
        iksn[9] = 0;
        byte[] bdk = randomBytes(16);
        rkiKeys.put(serialNumber + ":" + keyType, new byte[][] {bdk, iksn});
        try {
            if (hsmKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                hsmKey = generator.generateKeyPair();
            }
            byte[] kbpk = randomBytes(16);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, terminalKey);
            byte[] kbpkRsa = rsa.doFinal(kbpk);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(hsmKey.getPrivate());
            signature.update(kbpkRsa);

            JsonObject reply = new JsonObject();
            reply.addProperty("acquirerId", 1);
            reply.addProperty("hsmCertificate", HexUtils.bytesToHex(hsmKey.getPublic().getEncoded()));
            reply.addProperty("kbpkRsa", HexUtils.bytesToHex(kbpkRsa));
            reply.addProperty("kbpkRsaSig", HexUtils.bytesToHex(signature.sign()));
            reply.addProperty("dukptTr31", tr31(kbpk, Dukpt.ipek(bdk, iksn)));
            reply.addProperty("dukptIksn", HexUtils.bytesToHex(iksn));
            if (keyType.equals("SRED")) {
                reply.addProperty("bdk", HexUtils.bytesToHex(bdk));
            }
            return json(200, reply);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** TR-31 version A key block (IPEK usage B1) under the key block protection key. */
    private String tr31(byte[] kbpk, byte[] key) throws Exception {
        String header = "A0072B1TX00N0000";
        byte[] encryptionKey = kbpk.clone();
        byte[] macKey = kbpk.clone();
        for (int i = 0; i < kbpk.length; i++) {
            encryptionKey[i] ^= 0x45;
            macKey[i] ^= 0x4D;
        }
        byte[] clear = new byte[24];
        clear[1] = (byte) 0x80;
        System.arraycopy(key, 0, clear, 2, 16);
        System.arraycopy(randomBytes(6), 0, clear, 18, 6);
        byte[] headerBytes = header.getBytes(StandardCharsets.US_ASCII);
        String encrypted = HexUtils.bytesToHex(tdesCbc(encryptionKey, Arrays.copyOf(headerBytes, 8), clear));
        byte[] chain = tdesCbc(macKey, new byte[8], (header + encrypted).getBytes(StandardCharsets.US_ASCII));
        return header + encrypted + HexUtils.bytesToHex(Arrays.copyOfRange(chain, chain.length - 8, chain.length - 4));
    }

    private static byte[] tdesCbc(byte[] doubleLengthKey, byte[] iv, byte[] data) throws Exception {
        byte[] key = new byte[24];
        System.arraycopy(doubleLengthKey, 0, key, 0, 16);
        System.arraycopy(doubleLengthKey, 0, key, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    // ---------------------------------------------------------------- helpers

    private Reply json(int status, JsonElement body) {
        return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    /** FailureMessage JSON {code, message}. */
    private Reply failure(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return json(status, body);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** Parts of a multipart/form-data body, each as (account e-mail, part name, file name, content). */
    private static List<Upload> multipart(Request request) {
        String boundary = request.contentType.substring(request.contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        List<Upload> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            parts.add(new Upload(request.account.email, name, fileName, content));
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Top-level BER-TLV of a hex string: tag (upper-case hex) -> value (hex). */
    private static Map<String, String> parseTlv(String hex) {
        Map<String, String> values = new LinkedHashMap<>();
        hex = hex.toUpperCase(Locale.ENGLISH);
        int i = 0;
        while (i + 4 <= hex.length()) {
            int tagStart = i;
            int b = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            if ((b & 0x1F) == 0x1F) {
                do {
                    b = Integer.parseInt(hex.substring(i, i + 2), 16);
                    i += 2;
                } while ((b & 0x80) != 0);
            }
            String tag = hex.substring(tagStart, i);
            int length = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = Integer.parseInt(hex.substring(i, i + 2 * count), 16);
                i += 2 * count;
            }
            if (i + 2 * length > hex.length()) {
                break;
            }
            values.put(tag, hex.substring(i, i + 2 * length));
            i += 2 * length;
        }
        return values;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** lastModified for a changed row: now in seconds, but always later than the row's previous one. */
    private static int stamp(JsonObject previous) {
        return previous == null ? now() : Math.max(now(), previous.get("lastModified").getAsInt() + 1);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }
}
