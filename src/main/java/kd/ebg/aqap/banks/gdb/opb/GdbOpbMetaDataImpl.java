/*
 * Describes the GDB_OPB bank version to the framework. metaDataInit sets its names. The
 * getBank*Config methods build the fields for connection, login credentials and key files, and
 * getBankLoginConfig puts this class's key-file fields in place of the parent's PGP_CONFIG
 * entries. It also lists the service classes that implement balance, detail, single and salary
 * payment, and returns BankBusinessConfig as the property config. getDetailUniqueRule gives the
 * fields used to tell transaction details apart.
 */
package kd.ebg.aqap.banks.gdb.opb;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.service.balance.BalanceImpl;
import kd.ebg.aqap.banks.gdb.opb.service.balance.HisBalanceImpl;
import kd.ebg.aqap.banks.gdb.opb.service.detail.DetailImpl;
import kd.ebg.aqap.banks.gdb.opb.service.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.gdb.opb.service.payment.salary.QuerySalaryPayImpl;
import kd.ebg.aqap.banks.gdb.opb.service.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.banks.gdb.opb.service.payment.single.QuerySinglePayImpl;
import kd.ebg.aqap.banks.gdb.opb.service.payment.single.SinglePayImpl;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class GdbOpbMetaDataImpl extends OPAMetaDataTemplate {

    /**
     * BankBusinessConfig.getBankVersionID returns this same constant, so the property config and
     * the metadata always report the same version ID.
     */
    public static final String BANK_VERSION_ID = "GDB_OPB";
    /**
     * CST_NO, APP_ID, OP_NO and OP_PD are the keys of the fields in getBankLoginExtraConfig, and
     * privateKey and publicKey those of the key files in getBankPGPConfig.
     */
    public static final String CST_NO = "cst_no";
    public static final String APP_ID = "app_id";
    public static final String OP_NO = "op_no";
    public static final String OP_PD = "op_pd";
    public static final String privateKey = "private_key";
    public static final String publicKey = "public_key";


    public void metaDataInit() {
        setBankName(ResManager.loadKDString("广发银行", "GdbOpbMetaDataImpl_0", "ebg-aqap-banks-gdb-opb"));
        setBankVersionID(BANK_VERSION_ID);
        setBankShortName("GDB");
        setBankVersionName(ResManager.loadKDString("广发银行云直联版", "GdbOpbMetaDataImpl_1", "ebg-aqap-banks-gdb-opb"));
        setDescription(ResManager.loadKDString("广东发展银行", "GdbOpbMetaDataImpl_2", "ebg-aqap-banks-gdb-opb"));
        // Registers an empty key-name list.
        setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        // CLOUD_TYPE comes first and offers the same two labels as the cloud_type property item.
        // The port is an integer limited to 0–65535. The timeout is a non-negative integer in
        // minutes with default "3". The protocol defaults to "HTTP". The charset is fixed to a
        // read-only "UTF-8". exchangeUri has a fixed default path.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("CLOUD_TYPE",
                        new MultiLangEnumBridge("云直联模式","GdbOpbMetaDataImpl_20", "ebg-aqap-banks-gdb-opb"),
                        new MultiLangEnumBridge("以客户在银行开通的模式为准，标准模式云直联仅支持无前置机版本，如需切换模式，请到[银行参数配置]->[基础参数]->[云直联模式]修改。","GdbOpbMetaDataImpl_21", "ebg-aqap-banks-gdb-opb"),
                        Arrays.asList(BankBusinessConfig.CLOUD_TYPE_KEY_N,BankBusinessConfig.CLOUD_TYPE_KEY_Y),"",true,true,false),
                BankLoginConfigUtil.getMlBankLoginConfig("ip",
                        new MultiLangEnumBridge("服务网关地址", "GdbOpbMetaDataImpl_3", "ebg-aqap-banks-gdb-opb")
                        , new MultiLangEnumBridge("请求银行的IP地址/域名，测试环境由银行提供，生产环境固定为：ebank.cgbchina.com.cn。","GdbOpbMetaDataImpl_4", "ebg-aqap-banks-gdb-opb"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangePort",
                        new MultiLangEnumBridge("端口号", "GdbOpbMetaDataImpl_5", "ebg-aqap-banks-gdb-opb")
                        , new MultiLangEnumBridge("请求银行的端口号，测试环境由银行提供，生产环境固定为：443。","GdbOpbMetaDataImpl_6", "ebg-aqap-banks-gdb-opb"),
                        "", false, false)
                        .set2InputType(ConfigInputType.INTEGER.getInputType())
                        .set2MinValueNum(0)
                        .set2MaxValueNum(65535),
                BankLoginConfigUtil.getBankLoginConfig("exchangeUri", "URI", "", "/deib/E1DEIB/E101", false, false, false)
                        .set2MlDesc(new MultiLangEnumBridge("请求银行的URI，固定为：/deib/E1DEIB/E101。","GdbOpbMetaDataImpl_7", "ebg-aqap-banks-gdb-opb")),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeProtocol",
                        new MultiLangEnumBridge("通讯协议", "GdbOpbMetaDataImpl_8", "ebg-aqap-banks-gdb-opb")
                        , new MultiLangEnumBridge("通讯协议", "GdbOpbMetaDataImpl_8", "ebg-aqap-banks-gdb-opb"),
                        Arrays.asList(new MultiLangEnumBridge("HTTPS", "", ""), new MultiLangEnumBridge("HTTP", "", ""))
                        , "HTTP", false, false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("timeout",
                        new MultiLangEnumBridge("超时设置(单位：分钟)", "GdbOpbMetaDataImpl_9", "ebg-aqap-banks-gdb-opb"), "3")
                        .set2InputType(ConfigInputType.INTEGER.getInputType())
                        .set2MinValueNum(0),
                BankLoginConfigUtil.getMlBankLoginConfig("charset",
                        new MultiLangEnumBridge("字符集", "GdbOpbMetaDataImpl_10", "ebg-aqap-banks-gdb-opb"), "UTF-8").set2ReadOnly()
        );
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Adds the bank-issued customer number, app ID, operator and operator password. Only the
        // operator password is flagged with set2password.
        List<BankLoginConfig> loginConfigs = Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig(CST_NO,
                new MultiLangEnumBridge("客户号", "GdbOpbMetaDataImpl_11","ebg-aqap-banks-gdb-opb"), new MultiLangEnumBridge("客户号，银行提供", "GdbOpbMetaDataImpl_12", "ebg-aqap-banks-gdb-opb"), "", false, false),
                BankLoginConfigUtil.getBankLoginConfig(APP_ID,"APPID", "", "", false, false)
                        .set2MlDesc(new MultiLangEnumBridge("appid，银行提供或从数字证书内查询。", "GdbOpbMetaDataImpl_13", "ebg-aqap-banks-gdb-opb")),
                BankLoginConfigUtil.getMlBankLoginConfig(OP_NO,
                        new MultiLangEnumBridge("操作员", "GdbOpbMetaDataImpl_14", "ebg-aqap-banks-gdb-opb"), new MultiLangEnumBridge("银行提供", "GdbOpbMetaDataImpl_18", "ebg-aqap-banks-gdb-opb"), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(OP_PD,
                        new MultiLangEnumBridge("操作员密码", "GdbOpbMetaDataImpl_15","ebg-aqap-banks-gdb-opb"), new MultiLangEnumBridge("银行提供", "GdbOpbMetaDataImpl_18","ebg-aqap-banks-gdb-opb"), "", false, false)
                        .set2password());
        return loginConfigs;
    }


    /**
     * 以本类的证书配置替换父类中的证书配置项
     */
    @Override
    public List<BankLoginConfig> getBankLoginConfig() {
        // The parent's list may hold its own PGP_CONFIG items. Filtering them out first stops both
        // sets of key-file fields from appearing. Then this class's fields are appended.
        List<BankLoginConfig> loginConfigs = super.getBankLoginConfig();
        loginConfigs = loginConfigs.stream()
                .filter(l -> !MetaDataConfigType.PGP_CONFIG.getName().equals(l.getType()))
                .collect(Collectors.toList());
        List<BankLoginConfig> configs = getBankPGPConfig();
        // Tags each new item with the PGP_CONFIG type so it is grouped like the entries it
        // replaces. The items come from a freshly built list, so changing them in place touches no
        // shared item.
        configs = configs.stream().map(b -> {
            b.setType(MetaDataConfigType.PGP_CONFIG.getName());
            return b;
        }).collect(Collectors.toList());
        loginConfigs.addAll(configs);
        return loginConfigs;
    }

    public List<BankLoginConfig> getBankPGPConfig() {
        // The condition compares CLOUD_TYPE with the localized label of CLOUD_TYPE_KEY_Y, not with
        // the stored "PRE" value, with a "!" prefix. Only the private key upload gets this
        // condition; the public key item has none.
        ShowByFieldAndVal showByFieldAndVal = new ShowByFieldAndVal("CLOUD_TYPE", "!" + BankBusinessConfig.CLOUD_TYPE_KEY_Y.loadKDString());
        BankLoginConfig privateKeyConfig = BankLoginConfigUtil.getMlBankLoginConfig(privateKey,new MultiLangEnumBridge("客户私钥文件", "GdbOpbMetaDataImpl_16","ebg-aqap-banks-gdb-opb"), "", false, false, "upload");
        privateKeyConfig.setShowByFieldAndVal(showByFieldAndVal);
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(publicKey, new MultiLangEnumBridge("操作员密码加密公钥", "GdbOpbMetaDataImpl_17","ebg-aqap-banks-gdb-opb"), "", false, false, "upload"),
                privateKeyConfig
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Every service this bank version supports must be listed here. A class left out of this
        // list is not offered by this bank version.
        return Lists.newArrayList(
                BalanceImpl.class,
                HisBalanceImpl.class,
                DetailImpl.class,
                SinglePayImpl.class,
                QuerySinglePayImpl.class,
                PretreatmentImpl.class,
                SalaryPayImpl.class,
                QuerySalaryPayImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Empty list: this bank version registers no batch sequence ID creator of its own.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // Empty list: no detail sequence ID creator of its own is registered either.
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Returns a new instance on each call. The config items are static, so all instances read
        // the same values.
        return new BankBusinessConfig();
    }


    /**
     * 交易明细去重所用的字段及其类型
     */
    public Map<String, String> getDetailUniqueRule() {
        // LinkedHashMap keeps the insertion order accNo, trxDate, uniqueCode, and all three fields
        // are compared as strings.
        Map<String, String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("trxDate", DetailUniqueTypeEnum.STRING.getType());
        result.put("uniqueCode", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }

}
