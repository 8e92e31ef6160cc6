/*
 * The start: a short example that does the host platform's part and no more. It loads the host
 * settings into a fresh request context, calls metaDataInit, creates each service from
 * getBizImplClasses() by the interface the job needs, builds the request, calls the service and
 * prints the result. Payments go through the pretreatment's appendData, are grouped by the class
 * it chose and sent in batches of that class's getBatchSize(); their results are queried through
 * the pay class's defaultQueryClass(). An error prints its message and exits with 1.
 *
 * HostExample <settings.properties> info
 *                                   balance ACC CCY
 *                                   hisbalance|detail|hisdetail ACC CCY FROM TO   (yyyyMMdd)
 *                                   pay|query PAYMENTS.json
 */
package stubs.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.google.common.collect.Lists;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.aqap.banks.gdb.opb.GdbOpbMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankAcnt;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class HostExample {

    public static void main(String[] args) {
        try {
            run(args);
        } catch (Exception e) {
            System.out.println("错误：" + e.getMessage());
            System.exit(1);
        }
    }

    private static void run(String[] args) throws Exception {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        Map<String, String> settings = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            settings.put(name, properties.getProperty(name));
        }
        RequestContextUtils.newContext(settings);
        GdbOpbMetaDataImpl metaData = new GdbOpbMetaDataImpl();
        metaData.metaDataInit();
        switch (args[1]) {
            case "info":
                info(metaData);
                break;
            case "balance":
                print(service(metaData, IBalance.class).doBiz(new BankBalanceRequest(acnt(metaData, args[2]), args[3], LocalDate.now(), LocalDate.now())));
                break;
            case "hisbalance":
                print(service(metaData, IHisBalance.class).doBiz(new BankBalanceRequest(acnt(metaData, args[2]), args[3], date(args[4]), date(args[5]))));
                break;
            case "detail":
                print(service(metaData, IDetail.class).detail(new BankDetailRequest(acnt(metaData, args[2]), args[3], date(args[4]), date(args[5]))));
                break;
            case "hisdetail":
                print(service(metaData, IHisDetail.class).hisDetail(new BankDetailRequest(acnt(metaData, args[2]), args[3], date(args[4]), date(args[5]))));
                break;
            case "pay":
            case "query":
                pay(metaData, args[2], "query".equals(args[1]));
                break;
            default:
                throw new IllegalArgumentException("未知的作业：" + args[1]);
        }
    }

    private static void info(GdbOpbMetaDataImpl metaData) throws Exception {
        System.out.println("银行：" + metaData.getBankName() + "（" + metaData.getBankShortName() + "）");
        System.out.println("版本：" + metaData.getBankVersionID() + " " + metaData.getBankVersionName() + "，" + metaData.getDescription());
        System.out.println("登录配置：");
        for (BankLoginConfig config : metaData.getBankLoginConfig()) {
            System.out.println("  " + config.getKey() + " " + config.getType()
                    + (config.getShowByFieldAndVal() == null ? "" : "，显示条件：" + config.getShowByFieldAndVal().getField() + "=" + config.getShowByFieldAndVal().getVal()));
        }
        System.out.println("属性配置：");
        for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
            System.out.println("  " + item.getKey() + " 默认值 " + item.getDefaultValues());
        }
        System.out.println("服务：");
        for (Class<? extends IBankService> clazz : metaData.getBizImplClasses()) {
            System.out.println("  " + clazz.getName() + " " + clazz.newInstance().getBizDesc());
        }
        System.out.println("明细去重规则：" + metaData.getDetailUniqueRule());
    }

    private static <T> T service(GdbOpbMetaDataImpl metaData, Class<T> type) throws Exception {
        for (Class<? extends IBankService> clazz : metaData.getBizImplClasses()) {
            if (type.isAssignableFrom(clazz)) {
                return type.cast(clazz.newInstance());
            }
        }
        throw new IllegalStateException("没有实现 " + type.getSimpleName() + " 的服务");
    }

    private static BankAcnt acnt(GdbOpbMetaDataImpl metaData, String accNo) {
        return new BankAcnt(accNo, null, metaData.getBankName());
    }

    private static LocalDate date(String text) {
        return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static void print(EBBankBalanceResponse response) {
        for (BalanceInfo info : response.getBalances()) {
            System.out.println(info.getBalanceDateTime() + " " + info.getBankCurrency() + " 当前余额 " + info.getCurrentBalance()
                    + " 可用余额 " + info.getAvailableBalance() + " 冻结金额 " + info.getFreezeBalance()
                    + (info.getDepositBalance() == null ? "" : " 上存余额 " + info.getDepositBalance()));
        }
    }

    private static void print(EBBankDetailResponse response) {
        System.out.println("共 " + response.getDetails().size() + " 笔");
        for (DetailInfo detail : response.getDetails()) {
            System.out.println(detail.getTransDate() + " " + detail.getTransTime() + " 借 " + detail.getDebitAmount()
                    + " 贷 " + detail.getCreditAmount() + " 余额 " + detail.getBalance() + " 对方 " + detail.getOppAccNo()
                    + " " + detail.getOppAccName() + " 摘要 " + detail.getExplanation() + " 回单号 " + detail.getReceiptNo()
                    + " KD标记 " + detail.getKdFlag());
        }
    }

    /**
     * Routes the payments, sends each class's group in batches of its getBatchSize() and prints
     * each payment's state; with query, the same batches go to the class's defaultQueryClass().
     */
    private static void pay(GdbOpbMetaDataImpl metaData, String file, boolean query) throws Exception {
        List<PaymentInfo> payments = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8),
                new TypeReference<List<PaymentInfo>>() {}.getType(), Feature.SupportNonPublicField);
        IPretreat pretreat = service(metaData, IPretreat.class);
        Map<String, List<PaymentInfo>> groups = new LinkedHashMap<>();
        for (PaymentInfo payment : payments) {
            pretreat.appendData(payment);
            if (payment.getSubmitSuccessTime() == null) {
                payment.setSubmitSuccessTime(LocalDateTime.now());
            }
            groups.computeIfAbsent(payment.getImplClassName(), name -> Lists.newArrayList()).add(payment);
        }
        for (Map.Entry<String, List<PaymentInfo>> group : groups.entrySet()) {
            IPay pay = (IPay) service(metaData, Class.forName(group.getKey()));
            for (List<PaymentInfo> batch : Lists.partition(group.getValue(), pay.getBatchSize())) {
                BankPayRequest request = new BankPayRequest(batch);
                List<PaymentInfo> results = query ? pay.defaultQueryClass().newInstance().doBiz(request).getPaymentInfos()
                        : pay.doBiz(request).getPaymentInfos();
                for (PaymentInfo payment : results) {
                    System.out.println(payment.getBankDetailSeqId() + " " + payment.getPayRouteTrace() + " "
                            + payment.getPaymentState() + " " + payment.getBankRspCode() + " " + payment.getBankRspMsg());
                }
            }
        }
    }
}
