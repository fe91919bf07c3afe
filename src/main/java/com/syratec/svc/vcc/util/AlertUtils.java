/*
 * Turns an alert condition string and the values that triggered it into an HTML list, and mails
 * that list as an alert email. Statistic labels and the email subject and body templates are read
 * from two JSON classpath resources the first time any of them is needed, and then kept.
 * generateConditionsText splits the condition into expressions and groups the triggered values
 * under the expression they match. Where an expression compares by order, it keeps one trigger
 * with the most extreme value and renders each group as an escaped list item. sendEmail fills the
 * templates by replacing %key% placeholders and sends through the local SMTP host.
 */
package com.syratec.svc.vcc.util;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertExpression;
import com.syratec.svc.alerts.data.AlertExpressionCondition;
import com.syratec.svc.alerts.data.AlertOperator;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataFieldInfo;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.html.HtmlEscapers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.mail.smtp.SMTPMessage;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;

public class AlertUtils {

    private static final ILogger LOG = Log4jLogger.build(AlertUtils.class);

    /**
     * Month and day need no leading zero, so a single-digit month or day parses as written; the
     * year must have four digits.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("M/d/yyyy");

    /**
     * Turns a trigger's raw string value into a Comparable, so that values under one expression
     * can be ordered when picking the extreme trigger.
     */
    private interface Converter<T extends Comparable<?>> extends Function<String,T> {}

    private static final Converter<String> STRING_CONVERTER = str -> str;

    /**
     * Never throws: any text other than "true" in any case, including null, yields false.
     */
    private static final Converter<Boolean> BOOLEAN_CONVERTER = Boolean::parseBoolean;

    /**
     * Unparseable or null input becomes 0, so a bad value is compared as zero instead of failing
     * the whole report.
     */
    private static final Converter<Double> NUMBER_CONVERTER = str -> {
        try {
            return Double.parseDouble(str);
        } catch(Exception e) {
            return 0d;
        }
    };

    private static final Converter<Double> MONEY_CONVERTER = str -> {
        // Strips a leading currency prefix, meaning every character that is not a minus sign or
        // digit: "$ 12.50" becomes "12.50", which parses to 12.5; anything still unparseable gives
        // 0.
        try {
            return Double.parseDouble(str.replaceFirst("^[^\\-0-9]*\\s*", ""));
        } catch(Exception e) {
            return 0d;
        }
    };

    private static final Converter<Double> PERCENT_CONVERTER = str -> {
        // Drops a trailing percent sign and the spaces before it: "45 %" becomes "45", which
        // parses to 45.0.
        try {
            return Double.parseDouble(str.replaceFirst("\\s*%?$", ""));
        } catch(Exception e) {
            return 0d;
        }
    };

    private static final Converter<LocalTime> TIME_CONVERTER = str -> {
        // Expects ISO time text such as "01:30:00"; on failure it falls back to the current clock
        // time, so bad input compares differently depending on when it runs.
        try {
            return LocalTime.parse(str,DateTimeFormatter.ISO_TIME);
        } catch(Exception e) {
            return LocalTime.now();
        }
    };

    private static final Converter<LocalDate> DATE_CONVERTER = str -> {
        // Falls back to today's date when the text does not match the M/d/yyyy pattern.
        try {
            return LocalDate.parse(str,DATE_FORMATTER);
        } catch(Exception e) {
            return LocalDate.now();
        }
    };

    /**
     * sendEmail reads this as the SMTP host, without setting any port or authentication.
     */
    public final static String EMAIL_SMTP_HOST = "localhost";
    public final static String EMAIL_MIME_TYPE = "text/html";
    public final static String EMAIL_FROM = "alerts-noreply@mailer.example";
    public final static String EMAILS_DELIMITER = ";";
    public final static int EMAILS_MAX_LENGTH = 250;

    /**
     * Keys of the map given to sendEmail; substTemplates replaces each key wrapped in percent
     * signs, so "alert_name" fills %alert_name% in the subject and body formats.
     */
    public final static String TEMPLATE_EMAIL_ALERT_NAME = "alert_name";
    public final static String TEMPLATE_EMAIL_DOMAIN_NAME = "domain_name";
    public final static String TEMPLATE_EMAIL_RECIPIENT_NAME = "recipient_name";
    public final static String TEMPLATE_EMAIL_SENDER_NAME = "sender_name";
    public final static String TEMPLATE_EMAIL_SENDER_EMAIL = "sender_email";
    public final static String TEMPLATE_EMAIL_TRIGGERS = "triggers";

    /**
     * Charset used to decode the JSON text resources.
     */
    private final static String RESOURCE_ENCODING = "UTF-8";
    private final static boolean IGNORE_UNKNOWN_CONDITIONS = true;

    /**
     * Mutable, but only read when the memoized statics load, so a later change has no effect once
     * the text is loaded.
     */
    private static String statsTextResourcePath = "/com/syratec/svc/supervisor/alerts/text/lang-en-US.json";

    private static String emailTextResourcePath = "/com/syratec/svc/supervisor/alerts/text/email_lang-en-US.json";

    private AlertUtils() {}

    /**
     * Text loaded once from the JSON resources and shared by every label and email lookup.
     */
    private static final class Statics {

        /**
         * For each statistic type, maps a JSON key to its display label; the key S_TITLE holds the
         * statistic's own name.
         */
        final EnumMap<StatisticType,Map<String,String>> statFieldNames;
        final String emailAlertSubjectFormat;
        final String emailAlertBodyFormat;

        Statics(EnumMap<StatisticType, Map<String, String>> statFieldNames, String emailAlertSubjectFormat, String emailAlertBodyFormat) {
            this.statFieldNames = statFieldNames;
            this.emailAlertSubjectFormat = emailAlertSubjectFormat;
            this.emailAlertBodyFormat = emailAlertBodyFormat;
        }

    }

    /**
     * Suppliers.memoize defers loading until the first get() call and returns the same Statics
     * afterwards. A missing resource or key makes that call throw to its caller.
     */
    private static final Supplier<Statics> statics = Suppliers.memoize(() -> {

        JsonElement el = parseJsonResource(getStatsTextResoursePath());
        JsonObject statsElement = el.getAsJsonObject().get("S_STATS").getAsJsonObject();

        EnumMap<StatisticType,Map<String,String>> statFieldNames = new EnumMap<>(StatisticType.class);

        for (StatisticType statType : StatisticType.values()) {
            // Types excluded from these stats get an empty map, so their name lookups return null
            // and conditionToHumanString falls back to the raw condition text.
            if (statType.isExcludedFromWsStats()) {
                statFieldNames.put(statType,new HashMap<>());
                continue;
            }

            // Every other type must have an object under its upper-cased name in S_STATS;
            // otherwise get returns null and loading fails.
            JsonObject statObj = statsElement.get(statType.name().toUpperCase()).getAsJsonObject();
            Set<Map.Entry<String,JsonElement>> statFieldsJson = statObj.entrySet();
            Map<String,String> statFieldsMap = new HashMap<>(statFieldsJson.size());
            for (Map.Entry<String,JsonElement> statField : statFieldsJson) {
                // A field's entry is either a plain string label or an object whose LABEL member
                // is the label.
                String fieldValue = statField.getValue().isJsonPrimitive() ? statField.getValue().getAsString() : statField.getValue().getAsJsonObject().get("LABEL").getAsString();
                statFieldsMap.put(statField.getKey(),fieldValue);
            }
            statFieldNames.put(statType,statFieldsMap);
        }

        // The email resource must hold top-level EMAIL_ALERT_SUBJECT and EMAIL_ALERT_BODY strings.
        el = parseJsonResource(getEmailTextResoursePath());
        String emailAlertSubjectFormat = el.getAsJsonObject().get("EMAIL_ALERT_SUBJECT").getAsString();
        String emailAlertBodyFormat = el.getAsJsonObject().get("EMAIL_ALERT_BODY").getAsString();

        return new Statics(statFieldNames,emailAlertSubjectFormat,emailAlertBodyFormat);

    });

    public static String getStatisticName(StatisticType type) {
        // Returns null when the type's map has no S_TITLE entry, which is always the case for
        // excluded types.
        return statics.get().statFieldNames.get(type).get("S_TITLE");
    }

    public static String getStatisticFieldName(StatisticType type, String fieldName) {
        // The lookup is upper-cased, so only upper-case keys in the JSON can match: "count" finds
        // the "COUNT" entry.
        return statics.get().statFieldNames.get(type).get(fieldName.toUpperCase());
    }

    private static String getEmailSubject(Map<String,String> templates) {
        return substTemplates(statics.get().emailAlertSubjectFormat,templates);
    }

    private static String getEmailBody(Map<String,String> templates) {
        return substTemplates(statics.get().emailAlertBodyFormat,templates);
    }

    /**
     * Sends one HTML message to a single recipient; the subject and body both come from the same
     * template map.
     */
    public static void sendEmail(
            String from,
            String replyTo,
            String to,
            boolean complyToSPFfilter,
            Map<String,String> emailTemplates
        ) throws MessagingException {
        //  Configure session

        LOG.info("sendEmail(from='<>', replyTo='<>', to='<>', complyToSPFfilter='<>', emailTemplates='<>')",from,replyTo,to,complyToSPFfilter,emailTemplates);

        // Each call builds a fresh mail session pointing at the local host.
        Properties emailProperties = new Properties();
        emailProperties.setProperty("mail.smtp.host",EMAIL_SMTP_HOST);
        Session emailSession = Session.getInstance(emailProperties);

        SMTPMessage msg =  new SMTPMessage(emailSession);

        // InternetAddress throws AddressException, a MessagingException, for a malformed address,
        // before anything is sent.
        msg.setRecipient(Message.RecipientType.TO,new InternetAddress(to));
        msg.setSubject(getEmailSubject(emailTemplates));
        msg.setFrom(new InternetAddress(from));
        // When SPF compliance is off, the SMTP envelope sender is set to the reply-to address;
        // otherwise no envelope sender is set on the message.
        if (!complyToSPFfilter) {
            msg.setEnvelopeFrom(replyTo);
        }
        msg.setReplyTo(new Address[]{new InternetAddress(replyTo)});
        msg.setContent(AlertUtils.getEmailBody(emailTemplates),EMAIL_MIME_TYPE);

        // Transport.send connects, sends and closes by itself; any failure reaches the caller as a
        // MessagingException.
        Transport.send(msg);
    }

    public static String generateConditionsText(String alertCondition, Collection<TriggeredAlertConditionData> triggeredAlertConditions, Map<StatisticType,StatsMetadataInfo> statsMetadata) {

        // A malformed condition string throws here, from parseAlertExpression or
        // StatisticType.valueOf.
        Collection<AlertExpression> alertConditions = parseAlertConditions(alertCondition);

        // Works on a copy, so removing matched triggers leaves the caller's collection untouched.
        // Each trigger is claimed by only the first expression, in condition order, that matches
        // it.
        triggeredAlertConditions = new LinkedList<>(triggeredAlertConditions);
        Map<AlertExpression,Collection<TriggeredAlertConditionData>> triggersByExpression = new LinkedHashMap<>();

        for (AlertExpression alertExpr : alertConditions) {
            // Match key is category and statistic joined by a dot; a trigger whose condition is
            // "X.count" in any letter case matches an expression on category X, statistic count.
            String compareCondition = alertExpr.getCategory() + "." + alertExpr.getStatistic();
            Collection<TriggeredAlertConditionData> triggersForExpression = null;

            Iterator<TriggeredAlertConditionData> i = triggeredAlertConditions.iterator();

            while (i.hasNext()) {
                TriggeredAlertConditionData info = i.next();
                if (!compareCondition.equalsIgnoreCase(info.getCondition())) {
                    continue;
                }
                // A map entry is created only on the first match, so expressions with no triggers
                // produce no list item; the LinkedHashMap keeps condition order in the output.
                if (triggersForExpression == null) {
                    triggersForExpression = new ArrayList<>();
                    triggersByExpression.put(alertExpr,triggersForExpression);
                }
                triggersForExpression.add(info);
                i.remove();
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<ul>");
        for (Map.Entry<AlertExpression,Collection<TriggeredAlertConditionData>> tbe : triggersByExpression.entrySet()) {
            AlertExpression alertExpr = tbe.getKey();
            Collection<TriggeredAlertConditionData> triggers = tbe.getValue();
            if (triggers.isEmpty()) {
                continue;
            }

            // The first trigger is kept as-is when it is the only one, or when the operator tests
            // equality or containment.
            TriggeredAlertConditionData extremumTrigger = triggers.iterator().next();

            if (triggers.size() != 1) {
                switch(alertExpr.getOperator()) {
                    case EQUAL:
                    case NOT_EQUAL:
                    case CONTAINS:
                    case NOT_CONTAINS:
                        break;
                    default:
                        // The field's metadata is looked up by statistic name, ignoring case;
                        // without metadata for the category or field, values compare as plain
                        // strings.
                        StatsMetadataInfo metaInfo = statsMetadata.get(alertExpr.getCategory());
                        StatsMetadataFieldInfo fieldInfo = (metaInfo == null) ? null : metaInfo.getFields().stream().filter(f -> alertExpr.getStatistic().equalsIgnoreCase(f.getName())).findAny().orElse(null);
                        @SuppressWarnings("unchecked")
                        Converter<Comparable<Object>> converter = (fieldInfo == null) ? (Converter<Comparable<Object>>)(Converter)STRING_CONVERTER
                                : (Converter<Comparable<Object>>) converterFor(fieldInfo.getType());
                        // Greater-than operators keep the largest value and every other ordered
                        // operator keeps the smallest. With GREATER and the values "5" and "12",
                        // the number converter keeps 12, while the string converter keeps "5",
                        // since "5" sorts after "12".
                        boolean greater = alertExpr.getOperator() == AlertOperator.GREATER || alertExpr.getOperator() == AlertOperator.GREATER_OR_EQUAL;
                        Comparable<Object> extremumValue = null;
                        for (TriggeredAlertConditionData trigger : triggers) {
                            Comparable<Object> value = converter.apply(trigger.getValue());
                            // The first value seeds the extremum; a later value replaces it only
                            // when strictly more extreme, so on a tie the earlier trigger stays.
                            boolean extremal = extremumValue == null;
                            if (!extremal) {
                                int comparison = extremumValue.compareTo(value);
                                extremal = greater && comparison < 0 || !greater && comparison > 0;
                            }
                            if (extremal) {
                                extremumValue = value;
                                extremumTrigger = trigger;
                            }
                        }
                }
            }

            sb.append("\n<li>");
            // Only AND is shown; OR and the first expression's NONE add no prefix.
            if (alertExpr.getCondition() == AlertExpressionCondition.AND) {
                sb.append("AND ");
            }
            // Each item reads as label = actual value, followed by the operator and the threshold
            // in parentheses, with every part HTML-escaped.
            sb.append(escapeHtml(conditionToHumanString(extremumTrigger.getCondition())));
            sb.append(" = ");
            sb.append(escapeHtml(extremumTrigger.getValue()));
            sb.append(" (");
            sb.append(escapeHtml(alertExpr.getOperator().operator));
            sb.append(' ');
            sb.append(escapeHtml(alertExpr.getValue()));
            sb.append(')');
            sb.append("</li>");
        }

        sb.append("\n</ul>");

        return sb.toString();
    }

    /**
     * Throws IllegalStateException when the resource is absent; the default paths start with a
     * slash, so they resolve from the classpath root.
     */
    static JsonElement parseJsonResource(String resourceName) {

        JsonParser parser = new JsonParser();
        InputStream is = AlertUtils.class.getResourceAsStream(resourceName);

        if (is == null) {
            throw new IllegalStateException("No resource " + resourceName);
        }

        try {
            return parser.parse(new InputStreamReader(is, RESOURCE_ENCODING));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("Unable to read resource " + resourceName,e);
        }
    }

    @SuppressWarnings("all")
    private static AlertExpression parseAlertExpression(AlertExpressionCondition condition, String expressionString) {

        // Expects "CATEGORY.stat OP value". For "X.count > 5", the category is "X", the statistic
        // "count", the operator ">" and the value "5". The value is all the text after the second
        // space, so it may contain spaces, but the statistic may not.
        expressionString = expressionString.trim();

        String[] expr = new String[4];

        int indexOfDot = expressionString.indexOf('.');
        expr[0] = expressionString.substring(0,indexOfDot);

        int indexOfSpace = expressionString.indexOf(' ');
        expr[1] = expressionString.substring(indexOfDot+1,indexOfSpace);

        int indexOfNextSpace = expressionString.indexOf(' ',indexOfSpace+1);
        expr[2] = expressionString.substring(indexOfSpace+1,indexOfNextSpace);

        expr[3] = expressionString.substring(indexOfNextSpace+1);

        // valueOf matches the enum name exactly and throws IllegalArgumentException for an unknown
        // category.
        StatisticType category = StatisticType.valueOf(expr[0]);
        AlertOperator operator = AlertOperator.fromString(expr[2]);

        return new AlertExpression(condition,category,expr[1],operator,expr[3]);
    }

    @SuppressWarnings("all")
    private static Collection<AlertExpression> parseAlertConditions(String conditionString) {

        Collection<AlertExpression> result = new ArrayList<>();
        StringBuilder top = new StringBuilder();
        AlertExpressionCondition condition = AlertExpressionCondition.NONE;
        boolean inQuote = false;
        // Remembers the previous character, including quoted ones, so that two matching connector
        // characters in a row are detected.
        char last = 0;

        for (int i = 0; i < conditionString.length(); i++) {
            char current = conditionString.charAt(i);
            if (current == '"') {
                inQuote = !inQuote;
            }
            if (inQuote) {
                top.append(current);
                last = current;
                continue;
            }

            if (current == '&' || current == '|' ) {
                if (last == '&' && current == '&' || last == '|' && current == '|') {
                    result.add(parseAlertExpression(condition,top.toString()));
                    top.setLength(0);
                    condition = current == '&' ? AlertExpressionCondition.AND : AlertExpressionCondition.OR;
                }
            } else {
                top.append(current);
            }
            last = current;
        }

        // The text after the last connector forms the final expression; a trailing connector
        // leaves nothing to add.
        if (top.length() > 0) {
            result.add(parseAlertExpression(condition,top.toString()));
        }

        return result;
    }

    /**
     * Falls back to the raw condition when there is no inner dot, when the type is unknown, or
     * when either label is missing; otherwise it gives "statistic name: field label".
     */
    private static String conditionToHumanString(String condition) {
        int dotPosition = condition.indexOf('.');
        if (dotPosition <= 0 || dotPosition == condition.length()-1) {
            return condition;
        }

        String statTypeStr = condition.substring(0,dotPosition);
        String statNameStr = condition.substring(dotPosition+1);

        StatisticType statType;
        try {
            statType = StatisticType.valueOf(statTypeStr);
        } catch (IllegalArgumentException e) {
            return condition;
        }

        String resultStatType = getStatisticName(statType);
        String resultStatName = getStatisticFieldName(statType,statNameStr);

        if (resultStatType == null || resultStatName == null) {
            return condition;
        }

        return resultStatType + ": " + resultStatName;
    }

    /**
     * A plain text replace of each %key%, in the map's iteration order; placeholders without a
     * matching key stay in the text as written.
     */
    private static String substTemplates(String format, Map<String,String> templates) {

        String result = format;

        for (Map.Entry<String,String> template : templates.entrySet()) {
            result = result.replace('%' + template.getKey() + '%',template.getValue());
        }

        return result;
    }

    /**
     * Numeric field types compare numerically, DURATION as a time of day, TIMESTAMP as a date, and
     * every other type, including any not listed, as a string.
     */
    private static Converter<?> converterFor(StatsFieldType type) {
        switch(type) {
            case AGENT_STATE:
                return STRING_CONVERTER;

            case BOOLEAN:
                return BOOLEAN_CONVERTER;

            case CALL_TYPE:
                return STRING_CONVERTER;

            case CALL_TYPE_COUNTER:
                return STRING_CONVERTER;

            case CAMPAIGN_CURRENT_ACTION:
                return STRING_CONVERTER;

            case CAMPAIGN_MODE:
                return STRING_CONVERTER;

            case CAMPAIGN_STATE:
                return STRING_CONVERTER;

            case CAMPAIGNS_COUNTER:
                return STRING_CONVERTER;

            case COMBO_ID:
                return STRING_CONVERTER;

            case DISPOSITIONS_COUNTER:
                return STRING_CONVERTER;

            case DURATION:
                return TIME_CONVERTER;

            case ID:
                return STRING_CONVERTER;

            case INTEGER:
                return NUMBER_CONVERTER;

            case MEDIA_AVAILABILITY:
                return STRING_CONVERTER;

            case MONEY:
                return MONEY_CONVERTER;

            case PERCENTAGE:
                return PERCENT_CONVERTER;

            case RATIO:
                return NUMBER_CONVERTER;

            case STRING:
                return STRING_CONVERTER;

            case TIMESTAMP:
                return DATE_CONVERTER;

            case USER_ROLE_TYPE:
                return STRING_CONVERTER;

            default:
                return STRING_CONVERTER;
        }
    }

    /**
     * Read only by the statics loader.
     */
    static String getStatsTextResoursePath() {
        return statsTextResourcePath;
    }

    static String getEmailTextResoursePath() {
        return emailTextResourcePath;
    }

    /**
     * Takes effect only if called before the first label or email lookup loads the memoized
     * statics.
     */
    public static void setStatsTextResourcePath(String statsTextResourcePath) {
        AlertUtils.statsTextResourcePath = statsTextResourcePath;
    }

    /**
     * Same timing rule as the stats path: changes after the first load are ignored.
     */
    public static void setEmailTextResourcePath(String emailTextResourcePath) {
        AlertUtils.emailTextResourcePath = emailTextResourcePath;
    }

    /**
     * Renders a trigger as label = value, without the operator and threshold that
     * generateConditionsText adds.
     */
    private static void appendTriggerItem(StringBuilder sb, TriggeredAlertConditionData trigger) {
        sb.append("\n<li>");
        sb.append(escapeHtml(conditionToHumanString(trigger.getCondition())));
        sb.append(" = ");
        sb.append(escapeHtml(trigger.getValue()));
        sb.append("</li>");
    }

    /**
     * String.valueOf turns null into "null"; Guava's HTML escaper then escapes ampersands, angle
     * brackets and both quote characters.
     */
    private static String escapeHtml(Object value) {
        return HtmlEscapers.htmlEscaper().escape(String.valueOf(value));
    }

}
