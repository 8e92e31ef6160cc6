/*
 * Stand-in for the bank's open-banking server, so that the plug-in has a bank to talk to here. A
 * real HTTP server on 127.0.0.1 that answers the JSON messages {"Header", "Body"} posted on any
 * path, dispatching on Header.transCode. Every answer is computed from its in-memory accounts and
 * ledger, loaded from a seed file at start: balances (0001), the pooled-account quota (0026),
 * day-end balances (0028), paged details (0132), single transfers (0021) and their results (1004),
 * batch payments (0019) and their results (1030). Transfers move money at once and post records
 * on both sides. It checks no signature and no operator password.
 *
 * Start: StubBank <port> <seed.json>
 */
package stubs.bank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests are answered one at a time under this object's lock. answer parses the envelope, copies
 * transCode and senderSN into the reply header and dispatches on transCode. A Refused still gives
 * sysRetCode 000000, with the refusal code and message as the only body fields. Bad JSON, a
 * missing Header or Body, an unknown code or any other runtime error gives a SYS code and an empty
 * body. Single transfers and batch details share the transfers map, keyed by date/id, so 1004 can
 * also look up a batch detail.
 */
public class StubBank {
    private static final String OK = "000000";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Outcome of each single transfer and batch detail, by entBizDt/entBizId. */
    private final Map<String, JSONObject> transfers = new HashMap<>();
    /** Detail results of each batch, by entBizDt/entBatchId. */
    private final Map<String, JSONArray> batches = new HashMap<>();
    /**
     * One counter serves all accounts and is raised on each post, seed records included. For
     * example, the first post gets "0000000001" and the uniqueCode "accNo-0000000001".
     */
    private long hostSeqNo;
    private HttpServer server;

    private static class Account {
        String accNo;
        String accName;
        String ccyType;
        BigDecimal openingBalance;
        BigDecimal freezeAmt;
        BigDecimal usablePayAmt;
        BigDecimal balance;
        final List<JSONObject> records = new ArrayList<>();
    }

    /** A business refusal: the reply's bizRetCode and bizRetInfo. */
    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        StubBank bank = new StubBank(args[1]);
        System.out.println("stand-in bank listening on 127.0.0.1:" + bank.start(Integer.parseInt(args[0])));
    }

    public StubBank(String seedFile) throws IOException {
        JSONArray seed = JSON.parseArray(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        for (int i = 0; i < seed.size(); i++) {
            JSONObject json = seed.getJSONObject(i);
            Account account = new Account();
            account.accNo = json.getString("accNo");
            account.accName = json.getString("accName");
            account.ccyType = json.getString("ccyType");
            account.openingBalance = json.getBigDecimal("openingBalance");
            account.balance = account.openingBalance;
            account.freezeAmt = json.getBigDecimal("freezeAmt");
            account.usablePayAmt = json.getBigDecimal("usablePayAmt");
            accounts.put(account.accNo, account);
            JSONArray transactions = json.getJSONArray("transactions");
            for (int j = 0; transactions != null && j < transactions.size(); j++) {
                post(account, transactions.getJSONObject(j));
            }
        }
    }

    /** Listens on 127.0.0.1 and the port given (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String reply;
        // Holding the lock keeps concurrent requests from interleaving their balance and ledger
        // updates.
        synchronized (this) {
            reply = answer(new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String text) {
        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject reply = new JSONObject();
        reply.put("Header", header);
        reply.put("Body", body);
        JSONObject request;
        try {
            request = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return system(reply, "SYS001", "报文格式错误：" + e.getMessage());
        }
        JSONObject rqstHeader = request == null ? null : request.getJSONObject("Header");
        if (rqstHeader == null || request.getJSONObject("Body") == null) {
            return system(reply, "SYS001", "报文缺少Header或Body");
        }
        String transCode = rqstHeader.getString("transCode");
        header.put("transCode", transCode);
        header.put("senderSN", rqstHeader.getString("senderSN"));
        JSONObject rqst = request.getJSONObject("Body");
        try {
            switch (String.valueOf(transCode)) {
                case "0001": balance(rqst, body); break;
                case "0026": quota(rqst, body); break;
                case "0028": dayEndBalances(rqst, body); break;
                case "0132": details(rqst, body); break;
                case "0021": transfer(rqst, body); break;
                case "1004": transferResult(rqst, body); break;
                case "0019": batch(rqst, body); break;
                case "1030": batchResult(rqst, body); break;
                default: return system(reply, "SYS002", "不支持的交易码：" + transCode);
            }
            body.put("bizRetCode", OK);
            body.put("bizRetInfo", "交易成功");
        } catch (Refused e) {
            body.clear();
            body.put("bizRetCode", e.code);
            body.put("bizRetInfo", e.getMessage());
        } catch (RuntimeException e) {
            return system(reply, "SYS003", "报文内容错误：" + e);
        }
        header.put("sysRetCode", OK);
        header.put("sysRetInfo", "成功");
        return reply.toJSONString();
    }

    private static String system(JSONObject reply, String code, String info) {
        reply.getJSONObject("Header").put("sysRetCode", code);
        reply.getJSONObject("Header").put("sysRetInfo", info);
        reply.getJSONObject("Body").clear();
        return reply.toJSONString();
    }

    private Account account(String accNo, String ccyType) {
        Account account = accounts.get(accNo);
        if (account == null) {
            throw new Refused("E2001", "账户不存在：" + accNo);
        }
        if (ccyType != null && !ccyType.equals(account.ccyType)) {
            throw new Refused("E2002", "账户币种不符：" + ccyType);
        }
        return account;
    }

    private Account balance(JSONObject rqst, JSONObject body) {
        Account account = account(rqst.getString("account"), rqst.getString("ccyType"));
        body.put("account", account.accNo);
        body.put("ccyType", account.ccyType);
        body.put("balance", account.balance.toPlainString());
        body.put("usableBal", account.balance.subtract(account.freezeAmt).toPlainString());
        body.put("freezeAmt", account.freezeAmt.toPlainString());
        return account;
    }

    private void quota(JSONObject rqst, JSONObject body) {
        BigDecimal usablePayAmt = balance(rqst, body).usablePayAmt;
        if (usablePayAmt == null) {
            throw new Refused("E2003", "非归集账户，无额度信息");
        }
        body.put("usablePayAmt", usablePayAmt.toPlainString());
    }

    private void dayEndBalances(JSONObject rqst, JSONObject body) {
        Account account = account(rqst.getString("account"), rqst.getString("ccyType"));
        LocalDate end = LocalDate.parse(rqst.getString("endDate"), DATE);
        JSONArray list = new JSONArray();
        // The loop stops at today even when endDate is later. Each day takes the balance of the
        // last record, in posting order, whose yyyyMMdd hostDate is on or before that day, or the
        // opening balance if there is none.
        for (LocalDate day = LocalDate.parse(rqst.getString("beginDate"), DATE); !day.isAfter(end) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            String date = day.format(DATE);
            String balance = account.openingBalance.toPlainString();
            for (JSONObject record : account.records) {
                if (record.getString("hostDate").compareTo(date) <= 0) {
                    balance = record.getString("balance");
                }
            }
            JSONObject item = new JSONObject();
            item.put("balDate", date);
            item.put("balance", balance);
            item.put("ccyType", account.ccyType);
            list.add(item);
        }
        body.put("acctHisBalanceList", list);
    }

    private void details(JSONObject rqst, JSONObject body) {
        Account account = account(rqst.getString("account"), rqst.getString("ccyType"));
        String begin = rqst.getString("beginDate");
        String end = rqst.getString("endDate");
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject record : account.records) {
            String hostDate = record.getString("hostDate");
            if (hostDate.compareTo(begin) >= 0 && hostDate.compareTo(end) <= 0) {
                matching.add(record);
            }
        }
        int pageSize = rqst.getIntValue("pageSize");
        // With 25 matches and pageSize 10, pageNo 2 gives the range 10..20 with lastPageFlag N,
        // and pageNo 3 gives 20..25 with Y. A pageNo past the end gives an empty list.
        int from = Math.min((rqst.getIntValue("pageNo") - 1) * pageSize, matching.size());
        int to = Math.min(from + pageSize, matching.size());
        body.put("ttlCnt", String.valueOf(matching.size()));
        body.put("lastPageFlag", to >= matching.size() ? "Y" : "N");
        body.put("acctTrxDetailList", new JSONArray(new ArrayList<Object>(matching.subList(from, to))));
    }

    private void transfer(JSONObject rqst, JSONObject body) {
        String key = rqst.getString("entBizDt") + "/" + rqst.getString("entBizId");
        if (transfers.containsKey(key)) {
            throw new Refused("E2004", "业务流水号重复：" + rqst.getString("entBizId"));
        }
        JSONObject outcome = carryOut(account(rqst.getString("payerAcctNo"), null), rqst, "转账");
        transfers.put(key, outcome);
        body.put("entBizId", rqst.getString("entBizId"));
        body.put("bizSts", outcome.getString("sts"));
    }

    private void transferResult(JSONObject rqst, JSONObject body) {
        JSONObject outcome = transfers.get(rqst.getString("oriEntBizDt") + "/" + rqst.getString("oriEntBizId"));
        if (outcome == null) {
            throw new Refused("E2006", "原业务不存在：" + rqst.getString("oriEntBizId"));
        }
        body.put("oriBizSts", outcome.getString("sts"));
        body.put("oriBizRetInfo", outcome.getString("info"));
    }

    private void batch(JSONObject rqst, JSONObject body) {
        String date = rqst.getString("entBizDt");
        String key = date + "/" + rqst.getString("entBatchId");
        if (batches.containsKey(key)) {
            throw new Refused("E2004", "批次号重复：" + rqst.getString("entBatchId"));
        }
        JSONArray payDetail = rqst.getJSONArray("payDetail");
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < payDetail.size(); i++) {
            total = total.add(payDetail.getJSONObject(i).getBigDecimal("amount"));
        }
        if (rqst.getIntValue("ttlCnt") != payDetail.size() || rqst.getBigDecimal("ttlAmt").compareTo(total) != 0) {
            throw new Refused("E2005", "总笔数或总金额与明细不符");
        }
        Account payer = account(rqst.getString("payerAcctNo"), null);
        JSONArray results = new JSONArray();
        for (int i = 0; i < payDetail.size(); i++) {
            JSONObject detail = payDetail.getJSONObject(i);
            JSONObject outcome = carryOut(payer, detail, "代发");
            transfers.put(date + "/" + detail.getString("entBizId"), outcome);
            JSONObject result = new JSONObject();
            result.put("oriEntBizId", detail.getString("entBizId"));
            result.put("oriBizSts", outcome.getString("sts"));
            result.put("oriBizRetInfo", outcome.getString("info"));
            results.add(result);
        }
        batches.put(key, results);
        body.put("entBatchId", rqst.getString("entBatchId"));
    }

    private void batchResult(JSONObject rqst, JSONObject body) {
        JSONArray results = batches.get(rqst.getString("oriEntBizDt") + "/" + rqst.getString("oriEntBatchId"));
        if (results == null) {
            throw new Refused("E2006", "原批次不存在：" + rqst.getString("oriEntBatchId"));
        }
        // batchSts is always "1" here, because every detail was already carried out when 0019 was
        // handled.
        body.put("batchSts", "1");
        body.put("payDetailResult", results);
    }

    /**
     * Carries one payment out: the payer's usable balance must cover it, and a same-bank (B)
     * payee must be an account of this bank under that name. Returns {sts: 1 or 0, info}.
     */
    private JSONObject carryOut(Account payer, JSONObject payment, String absCodeMsg) {
        BigDecimal amount = payment.getBigDecimal("amount");
        Account payee = null;
        String failure = null;
        // The usable amount is the balance minus freezeAmt. usablePayAmt is neither checked nor
        // reduced.
        if (payer.balance.subtract(payer.freezeAmt).compareTo(amount) < 0) {
            failure = "付款账户可用余额不足";
        } else if ("B".equals(payment.getString("payeeBkFlag"))) {
            payee = accounts.get(payment.getString("payeeAcctNo"));
            if (payee == null || !payee.accName.equals(payment.getString("payeeAcctName"))) {
                failure = "收款账号与户名不符";
            }
        }
        JSONObject outcome = new JSONObject();
        outcome.put("sts", failure == null ? "1" : "0");
        outcome.put("info", failure == null ? "交易成功" : failure);
        if (failure != null) {
            return outcome;
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject record = new JSONObject();
        record.put("date", now.format(DATE));
        record.put("time", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        record.put("loanSign", "D");
        record.put("amount", amount.toPlainString());
        record.put("oppoAcctNo", payment.getString("payeeAcctNo"));
        record.put("oppoAcctName", payment.getString("payeeAcctName"));
        record.put("oppoBkName", payment.getString("payeeBkName"));
        record.put("remark", payment.getString("remark"));
        record.put("postscript", payment.getString("postscript"));
        record.put("absCodeMsg", absCodeMsg);
        post(payer, record);
        if (payee != null) {
            // The same record object is reused for the payee. post copies its fields into a new
            // record, so the payer's posted entry keeps D and the payee's details.
            record.put("loanSign", "C");
            record.put("oppoAcctNo", payer.accNo);
            record.put("oppoAcctName", payer.accName);
            record.put("oppoBkName", null);
            post(payee, record);
        }
        return outcome;
    }

    /** Posts one record on the account: {date, time, loanSign, amount, oppo..., remark, postscript, absCodeMsg}. */
    private void post(Account account, JSONObject transaction) {
        BigDecimal amount = transaction.getBigDecimal("amount");
        account.balance = "C".equals(transaction.getString("loanSign")) ? account.balance.add(amount) : account.balance.subtract(amount);
        JSONObject record = new JSONObject(true);
        record.put("trxDate", transaction.getString("date"));
        record.put("trxTime", transaction.getString("time"));
        record.put("hostDate", transaction.getString("date"));
        record.put("ccyType", account.ccyType);
        for (String field : new String[] {"loanSign", "amount", "oppoAcctNo", "oppoAcctName", "oppoBkName", "remark", "postscript", "absCodeMsg"}) {
            record.put(field, transaction.getString(field));
        }
        record.put("balance", account.balance.toPlainString());
        String seqNo = String.format("%010d", ++hostSeqNo);
        record.put("hostSeqNo", seqNo);
        record.put("uniqueCode", account.accNo + "-" + seqNo);
        account.records.add(record);
    }
}
