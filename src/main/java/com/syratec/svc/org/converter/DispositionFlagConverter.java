/*
 * Decodes a numeric disposition flag word into a set of DispositionFlag values. A timer flag is
 * added first, depending on the disposition type derived from the same word. After that, every bit
 * in a fixed bit-to-flag table that is set adds its flag.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.DispositionAttributes;
import com.syratec.svc.converter.Mapper;
import com.syratec.svc.org.info.DispositionFlag;
import com.syratec.util.FlagsUtil;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class DispositionFlagConverter {

    /**
     * Built once when the class loads and only read afterwards.
     */
    private static final Mapper<Integer, DispositionFlag> MAPPER = createMapper();

    private DispositionFlagConverter() {
    }

    public static Set<DispositionFlag> convert( long vccFlags ) {
        Set<DispositionFlag> result = EnumSet.noneOf( DispositionFlag.class );
        DispositionAttributes.DispositionType dispositionType = DispositionAttributes.DispositionType.getDispositionType( vccFlags );

        switch( dispositionType ) {
            case DND:
                // Both bits 24 and 28 must be set, and only for DND dispositions; a single one of
                // them adds nothing.
                if ( FlagsUtil.isSetAll( vccFlags, new int[]{24, 28} ) ) {
                    result.add( DispositionFlag.ALLOW_SET_REACTIVATE_TIMER );
                }
                break;
            case REDIAL:
                // The same all-bits rule applies with bits 25 and 29, and only for REDIAL
                // dispositions.
                if ( FlagsUtil.isSetAll( vccFlags, new int[]{25, 29} ) ) {
                    result.add( DispositionFlag.ALLOW_SET_REDIAL_TIMER );
                }
                break;
            default:
                //nothing to do
        }

        // Each registered bit is tested on its own, so a word with bits 18 and 21 set yields
        // MUST_CONFIRM and WORKSHEET_REQUIRED together with any timer flag added above.
        for ( Map.Entry<Integer, DispositionFlag> entry : MAPPER.getVccToWebMap().entrySet() ) {
            int flag = entry.getKey();
            if ( FlagsUtil.isSet( vccFlags, flag ) ) {
                result.add( entry.getValue() );
            }
        }

        return result;
    }

    private static Mapper<Integer, DispositionFlag> createMapper() {
        Mapper<Integer, DispositionFlag> mapper = new Mapper<Integer, DispositionFlag>();
        mapper.registerPair( 18, DispositionFlag.MUST_CONFIRM );
        mapper.registerPair( 35, DispositionFlag.WORKSHEET_FORBIDDEN );
        mapper.registerPair( 21, DispositionFlag.WORKSHEET_REQUIRED );
        mapper.registerPair( 36, DispositionFlag.ONLY_FOR_TRANSFER_AND_CONFERENCE );
        mapper.registerPair( 38, DispositionFlag.SOCIAL_OPEN );
        return mapper;
    }
}
