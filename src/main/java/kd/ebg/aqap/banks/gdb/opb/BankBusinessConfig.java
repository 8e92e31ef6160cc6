/*
 * Declares the bank-specific business parameters for the GDB_OPB bank version. Each option is
 * built once as a static PropertyConfigItem with its key, localized labels, allowed values and
 * default. getAllPropertyConfigItems adds these items to the common list from the superclass. The
 * static getters read an item's current value and compare it case-insensitively with one literal,
 * so an unset value counts as the non-matching choice.
 */
package kd.ebg.aqap.banks.gdb.opb;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankBusinessConfig extends BankPropertyConfig {
    /**
     * Default for the cloud_type item. It is declared before cloud_type, so static initialization
     * in textual order has already set it to "NORMAL" when cloud_type is built. Reassigning it
     * later does not change the default of the item that was already built.
     */
    static String cloudType = "NORMAL";

    /**
     * 银行类的唯一标识
     */
    @Override
    public String getBankVersionID() {
        return GdbOpbMetaDataImpl.BANK_VERSION_ID;
    }

    /**
     * Yes/no switch stored as "addKDFlag" or "normal". It defaults to "normal", so the KD flag is
     * added only when the option is explicitly switched on.
     */
    private static final PropertyConfigItem isAddKDFlagToPay =
            PropertyConfigItem.builder()
                    .key("isAddKDFlagToPay")
                    .mlName(new MultiLangEnumBridge("支付是否需要进行KD标记", "BankBusinessConfig_0", "ebg-aqap-banks-gdb-opb"))
                    .mlDesc(Lists.newArrayList(
                            new MultiLangEnumBridge("支付是否需要进行KD标记(摘要中加入KD标记,区分付款是否由银企发起，影响:电子回单摘要会附带KD标记，付款摘要长度增加):", "BankBusinessConfig_1", "ebg-aqap-banks-gdb-opb"),
                            new MultiLangEnumBridge("1)是 ：摘要加入KD标记", "BankBusinessConfig_2", "ebg-aqap-banks-gdb-opb"),
                            new MultiLangEnumBridge("2)否 ：摘要不加入KD标记，默认方式", "BankBusinessConfig_3", "ebg-aqap-banks-gdb-opb")))
                    .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("是", "BankBusinessConfig_4", "ebg-aqap-banks-gdb-opb"), new MultiLangEnumBridge("否", "BankBusinessConfig_5", "ebg-aqap-banks-gdb-opb")))
                    .sourceValues(Lists.newArrayList("addKDFlag", "normal"))
                    .defaultValues(Lists.newArrayList("normal"))
                    .mustInput(true)
                    .build();

    /**
     * Uses the yes/no labels, values and default-true list that BankBusinessConfig inherits from
     * BankPropertyConfig. No getter for it is defined in this class.
     */
    private static final PropertyConfigItem PAYMENT_FIX_SERIAL_NUM = PropertyConfigItem.builder()
            .key("payment_fix_serial_num")
            .mlName(new MultiLangEnumBridge("同笔付款单是否使用相同银行流水号。", "BankBusinessConfig_6", "ebg-aqap-banks-gdb-opb"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("仅支持单笔接口，同一笔付款单提交给银行的多次付款指令（例如失败重付）可以使用银行流水号加强重复付款检验，即使用相同流水号.提交给银行，由银行端进行重复付款校验。", "BankBusinessConfig_7", "ebg-aqap-banks-gdb-opb")))
            .mlSourceNames(BankBusinessConfig.mlTrueFalseCN)
            .sourceValues(BankBusinessConfig.trueFalseEN)
            .defaultValues(BankBusinessConfig.defaultTrue)
            .mustInput(true)
            .build();

    /**
     * Hidden, click-text item with no source values or default. Its value is whatever the
     * click-text input stores under "detail_note_select".
     */
    private static final PropertyConfigItem detailDesc =
            PropertyConfigItem.builder()
                    .key("detail_note_select")
                    .mlName(new MultiLangEnumBridge("交易明细摘要取值","BankBusinessConfig_8", "ebg-aqap-banks-gdb-opb"))
                    .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("交易明细摘要取值","BankBusinessConfig_8", "ebg-aqap-banks-gdb-opb")))
                    .inputType(ConfigInputType.CLICK_TEXT.getInputType())
                    .isHide(true)
                    .build();


    /**
     * isAccNo(true) makes this option per account. It is therefore read with
     * getCurrentValueWithObjectID(accNo), not getCurrentValue().
     */
    private static final PropertyConfigItem isQueryDepositBalance =
            PropertyConfigItem.builder()
                    .key("isQueryDepositBalance")
                    .mlName(new MultiLangEnumBridge("是否需要查询上存余额", "BankBusinessConfig_9","ebg-aqap-banks-gdb-opb"))
                    .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("是否需要查询上存余额","BankBusinessConfig_9", "ebg-aqap-banks-gdb-opb"),
                            new MultiLangEnumBridge("1）是","BankBusinessConfig_10", "ebg-aqap-banks-gdb-opb"),
                            new MultiLangEnumBridge("2）否，默认选项","BankBusinessConfig_11", "ebg-aqap-banks-gdb-opb"),
                            new MultiLangEnumBridge("当开启查询上存余额，则该账户查询余额时，额外增加调用（0026）获取（useablePayAmt）字段作为上存余额。","BankBusinessConfig_12", "ebg-aqap-banks-gdb-opb")))
                    .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("是", "BankBusinessConfig_4", "ebg-aqap-banks-gdb-opb"), new MultiLangEnumBridge("否", "BankBusinessConfig_5", "ebg-aqap-banks-gdb-opb")))
                    .sourceValues(Lists.newArrayList("true", "false"))
                    .defaultValues(Lists.newArrayList("false"))
                    .isAccNo(true)
                    .mustInput(true)
                    .build();

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Starts from the superclass's common items and appends the bank-specific ones. The three
        // boolean flags select which common items the superclass includes. cloud_type is declared
        // further down but is already set by static initialization before any instance method
        // runs.
        List<PropertyConfigItem> propertyConfigItems = getBankAddtionalPropertyConfigItems(true, false, true);
        //这里可以扩展自定义的配置项
        propertyConfigItems.add(isAddKDFlagToPay);
        propertyConfigItems.add(detailDesc);
        propertyConfigItems.add(PAYMENT_FIX_SERIAL_NUM);
        propertyConfigItems.add(isQueryDepositBalance);
        propertyConfigItems.add(cloud_type);

        return propertyConfigItems;
    }

    public static boolean isAddKDFlagToPay() {
        // The literal is the receiver of equalsIgnoreCase, so a null or "normal" value returns
        // false and no exception is thrown.
        return "addKDFlag".equalsIgnoreCase(isAddKDFlagToPay.getCurrentValue());
    }

    public static boolean isQueryDepositBalance(String accNo) {
        // Resolves the option for the given account number. Any value other than "true" (ignoring
        // case), including null, means the deposit balance is not queried.
        return "true".equalsIgnoreCase(isQueryDepositBalance.getCurrentValueWithObjectID(accNo));
    }

    /**
     * Offers the two labels CLOUD_TYPE_KEY_N and CLOUD_TYPE_KEY_Y, which map in order to the
     * stored values "NORMAL" and "PRE". The login front config in GdbOpbMetaDataImpl shows the
     * same two labels under the same "CLOUD_TYPE" key.
     */
    private static final PropertyConfigItem cloud_type =
            PropertyConfigItem.builder().key("CLOUD_TYPE")
                    .mlName(new MultiLangEnumBridge("云直联模式","BankBusinessConfig_35", "ebg-aqap-banks-gdb-opb"))
                    .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("以客户在银行开通的模式为准，标准模式云直联仅支持无前置机版本。","BankBusinessConfig_36", "ebg-aqap-banks-gdb-opb")))
                    .mlSourceNames(Lists.newArrayList(BankBusinessConfig.CLOUD_TYPE_KEY_N,BankBusinessConfig.CLOUD_TYPE_KEY_Y))
                    .sourceValues(Lists.newArrayList("NORMAL", "PRE"))
                    .defaultValues(Lists.newArrayList(BankBusinessConfig.cloudType))
                    .mustInput(true)
                    .build();

    public static boolean isPreCloud() {
        // Only the stored value "PRE" (ignoring case) gives true. The default "NORMAL" and an
        // unset value both give false.
        return "PRE".equalsIgnoreCase(cloud_type.getCurrentValue());
    }
}
