/*
 * Test helper: starts the stand-in bank on a free port of 127.0.0.1, loads the example settings
 * (pointed at that port) into a fresh request context, and reaches the plug-in's services the way
 * the host does: from getBizImplClasses(), payments routed by the pretreatment.
 */
package kd.ebg.aqap.banks.gdb.opb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import kd.ebg.aqap.business.balance.bank.BankAcnt;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import stubs.bank.StubBank;

abstract class BankTestBase {
    static final String POOLED = "9550880012345600001";
    static final String SALARY = "9550880012345600002";

    final Map<String, String> settings = new HashMap<>();
    StubBank bank;

    @BeforeEach
    void startBank() throws IOException {
        startBank("stubs/bank-accounts.json");
    }

    void startBank(String seed) throws IOException {
        bank = new StubBank(seed);
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/example.properties"), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        properties.stringPropertyNames().forEach(name -> settings.put(name, properties.getProperty(name)));
        set("exchangePort", String.valueOf(bank.start(0)));
    }

    @AfterEach
    void stopBank() {
        bank.stop();
    }

    /** Changes one setting and starts a fresh request context with them. */
    void set(String key, String value) {
        settings.put(key, value);
        RequestContextUtils.newContext(settings);
    }

    static <T> T service(Class<T> type) throws Exception {
        for (Class<? extends IBankService> clazz : new GdbOpbMetaDataImpl().getBizImplClasses()) {
            if (type.isAssignableFrom(clazz)) {
                return type.cast(clazz.newInstance());
            }
        }
        throw new AssertionError("no service for " + type);
    }

    static BankAcnt acnt(String accNo) {
        return new BankAcnt(accNo, "", "广发银行");
    }

    /** The sample payments of stubs/payments.json: one single transfer, then a two-payment salary batch. */
    static List<PaymentInfo> samplePayments() throws IOException {
        return payments(new String(Files.readAllBytes(Paths.get("stubs/payments.json")), StandardCharsets.UTF_8));
    }

    static List<PaymentInfo> payments(String json) {
        return JSON.parseObject(json, new TypeReference<List<PaymentInfo>>() {}.getType(), Feature.SupportNonPublicField);
    }

    /** Routes the payments through the pretreatment and returns the pay class it chose for the first. */
    static IPay route(List<PaymentInfo> payments) throws Exception {
        IPretreat pretreat = service(IPretreat.class);
        payments.forEach(pretreat::appendData);
        return (IPay) Class.forName(payments.get(0).getImplClassName()).newInstance();
    }

    /** Routes and sends the payments as one batch of the pay class chosen; returns that class. */
    static IPay pay(List<PaymentInfo> payments) throws Exception {
        IPay pay = route(payments);
        pay.doBiz(new BankPayRequest(payments));
        return pay;
    }

    /** Queries the payments' results through the pay class's defaultQueryClass(), submitted today. */
    static void query(IPay pay, List<PaymentInfo> payments) throws Exception {
        payments.forEach(p -> p.setSubmitSuccessTime(LocalDateTime.now()));
        pay.defaultQueryClass().newInstance().doBiz(new BankPayRequest(payments));
    }
}
