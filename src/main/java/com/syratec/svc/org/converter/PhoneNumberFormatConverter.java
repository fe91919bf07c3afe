/*
 * Converts phone number format, locale and localization option data into web-facing info objects.
 * The format and localization-option conversions both use the locale overload for their nested
 * locale, so all three produce the same locale fields.
 */
package com.syratec.svc.org.converter;

import com.syratec.svc.converter.Converters;
import com.syratec.svc.org.info.PhoneNumberFormatInfo;
import com.syratec.svc.org.info.PhoneNumberLocaleInfo;
import com.syratec.svc.org.info.PhoneNumberLocalizationOptionsInfo;
import com.syratec.svc.vcc.org.data.PhoneNumberFormatData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocaleData;
import com.syratec.svc.vcc.org.data.PhoneNumberLocalizationOptionsData;

import java.util.ArrayList;
import java.util.Collection;

public class PhoneNumberFormatConverter {
    /**
     * data must not be null. The format goes through the shared PHONE_NUMBER_FORMAT converter, and
     * the locale is converted field by field.
     */
    public static PhoneNumberFormatInfo convert(PhoneNumberFormatData data) {
        PhoneNumberFormatInfo info = new PhoneNumberFormatInfo();
        info.setFormat(Converters.PHONE_NUMBER_FORMAT.converToWeb(data.getFormat()));
        info.setLocale(PhoneNumberFormatConverter.convert(data.getLocale()));
        return info;
    }

    /**
     * Copies the country code, country name, national prefix and international prefix. data must
     * not be null, since it is read without a check.
     */
    public static PhoneNumberLocaleInfo convert(PhoneNumberLocaleData data) {
        PhoneNumberLocaleInfo info = new PhoneNumberLocaleInfo();

        info.setCountryCode(data.getCountryCode());
        info.setCountryName(data.getCountryName());
        info.setNationalPrefix(data.getNationalPrefix());
        info.setInternationalPrefix(data.getInternationalPrefix());

        return info;
    }

    /**
     * Keeps the source iteration order. source must not be null, and each element is converted
     * through the single-locale overload.
     */
    public static Collection<PhoneNumberLocaleInfo> convert(Collection<PhoneNumberLocaleData> source) {
        Collection<PhoneNumberLocaleInfo> result = new ArrayList<>();

        for(final PhoneNumberLocaleData data : source) {
            result.add(convert(data));
        }

        return result;
    }

    /**
     * Copies the two localization switches and converts the nested locale. data must not be null.
     */
    public static PhoneNumberLocalizationOptionsInfo convert(PhoneNumberLocalizationOptionsData data) {
        PhoneNumberLocalizationOptionsInfo info = new PhoneNumberLocalizationOptionsInfo();

        info.setLocalizeNumberDisplay(data.isLocalizeNumberDisplay());
        info.setLocalizeContactsAndConnectors(data.isLocalizeContactsAndConnectors());
        info.setLocale(PhoneNumberFormatConverter.convert(data.getLocale()));

        return info;
    }
}
