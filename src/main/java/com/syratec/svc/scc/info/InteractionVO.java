/*
 * Carries one interaction's identity, tenant, domain, account, media type, publication time,
 * person and raw data, each with a getter and setter. The sub media type and direction are set
 * only through the ten-argument constructor and have no setters.
 */
package com.syratec.svc.scc.info;

public class InteractionVO {
    private String id;
    private Long tenantId;

    /**
     * Held as a Long here, while Utilities.sanitizeFullData takes the media type as an int.
     */
    private Long mediaType;

    private Long domainId;
    private Long accountId;

    private Long datePublished;
    private String personId;

    private String fullData;


    /**
     * Arguments are positional and mediaType comes fifth, after domainId and accountId;
     * subMediaType and directionType stay 0 when this constructor is used.
     */
    public InteractionVO(String id
                         , Long tenantId
                         , Long domainId
                         , Long accountId
                         , Long mediaType
                         , Long datePublished
                         , String personId
                         , String fullData) {
        this.id = id;
        this.tenantId = tenantId;
        this.domainId = domainId;
        this.accountId = accountId;
        this.mediaType = mediaType;
        this.datePublished = datePublished;
        this.personId = personId;
        this.fullData = fullData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getMediaType() {
        return mediaType;
    }

    public void setMediaType(Long mediaType) {
        this.mediaType = mediaType;
    }

    public Long getDatePublished() {
        return datePublished;
    }

    public void setDatePublished(Long datePublished) {
        this.datePublished = datePublished;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getFullData() {
        return fullData;
    }

    public void setFullData(String fullData) {
        this.fullData = fullData;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }



    // used by ComplianceServiceImpl: the sub media type and direction of the interaction
    private int subMediaType;
    private int directionType;

    /**
     * Passes the eight shared fields to the other constructor before setting the two ints, so its
     * argument order must stay in step with that constructor.
     */
    public InteractionVO(String id, Long tenantId, Long domainId, Long accountId, Long mediaType, Long datePublished,
                         String personId, String fullData, int subMediaType, int directionType) {
        this(id, tenantId, domainId, accountId, mediaType, datePublished, personId, fullData);
        this.subMediaType = subMediaType;
        this.directionType = directionType;
    }

    public int getSubMediaType() {
        return subMediaType;
    }

    public int getDirectionType() {
        return directionType;
    }
}
