package com.syratec.svc.org.info;

/**
 * Ids are grouped in tens by call family; getById matches on them, so they must stay unique.
 */
public enum ContactSessionType {

    //contact type for undefined scenario
	UNKNOWN(0),

    //regular calls
	MANUAL(10),
    OUTBOUND(11),
	AUTODIAL(12),
	PREVIEW(13),
    INBOUND(14),
    QUEUE_CALLBACK(15),

	//station calls
    STATION(20),
    FORWARD(21), //use for call forwarding

	//3rd party attached call
	THIRDPARTY_TRANSFER(30),
    THIRDPARTY_CONFERENCE(31),
    THIRDPARTY_CONSULT(32),

    //testing calls
    TEST_MANUAL(40),
	TEST_OUTBOUND(41),
	TEST_AUTODIAL(42),
    TEST_PREVIEW(43),

    //system/virtual
    INTERNAL(50),
	INTERNAL_SKILL(51),
    INTERNAL_IVR(52),
    INTERNAL_CAMPAIGN(53),

    //voice mail
	INTERNAL_VM(60),
	INBOUND_VM(61),
	OUTBOUND_VM(62),

    //visual chat
    VISUAL(70);

	private final int id;

    /**
     * The Integer parameter is unboxed, so a null value would throw NullPointerException.
     */
    ContactSessionType(Integer value) {
        this.id = value;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null for a null id and UNKNOWN for an id no constant carries. The id's toString must
     * parse as an int, otherwise NumberFormatException is thrown.
     */
    public static ContactSessionType getById(Object id) {
        if (id == null) return null;
        int nId = Integer.valueOf(id.toString());
        for (ContactSessionType ct : values()) {
            if (ct.id == nId) {
                return ct;
            }
        }
        return UNKNOWN;
    }
}
