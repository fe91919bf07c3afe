/*
 * Carries a social author's profile: names, email, scores, demographic values, tenant, deletion
 * time, and collections of AuthorAccount and Note objects. Each public string constant holds the
 * name of the matching field, for example TENANT_ID is "tenantId". Instances come either from the
 * no-arg constructor, which keeps the field defaults, or from the full constructor, which
 * overwrites every scalar field. Jackson binds tenantId through string accessors, and getFullName
 * derives a display name from the first and last names.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Author {
	
	// Author fields
	public static final String ID = "id";
	/**
	 * Each constant's text equals the name of the field it matches, so renaming a field without
	 * its constant breaks that match; accounts and notes have no constant.
	 */
	public static final String AUTHOR_ACCOUNT = "authorAccount";
	public static final String AUTHOR = "author";
	public static final String SOCIAL_ITEM_ID = "socialItemId";
	public static final String NAME = "name";
	public static final String FIRST_NAME = "firstName";
	public static final String MIDDLE_NAME = "middleName";
	public static final String LAST_NAME = "lastName";
	public static final String EMAIL = "email";
	public static final String RELEVANCY = "relevancy";
	public static final String INFLUENCE_SCORE = "influenceScore";
	public static final String SPAM_SCORE = "spamScore";     
	public static final String ENTERPRISE_SCORE = "enterpriseScore";
	public static final String PERSON_ID = "personId";
	public static final String TENANT_ID = "tenantId";
	public static final String GENDER = "gender";
	public static final String BIRTHDAY = "birthday";
	public static final String TIMEZONE = "timezone";
	public static final String LOCALE = "locale";
	public static final String LOCATION_NAME = "locationName";
	public static final String BIO = "bio";
	public static final String DELETION_TIME = "deletionTime";
	public static final String FIVE9_DOMAIN_ID = "five9domainId";
	public static final String FIVE9_ID = "five9Id";
	
	private String id;
	private String authorAccount;
	private String author;
	private String socialItemId;
	private String name;
	private String firstName;
	private String middleName;
	private String lastName;
	private String email;
	/**
	 * Numeric fields start at 0 and tenantId at -1, but these defaults survive only with the
	 * no-arg constructor; the full constructor assigns its arguments, nulls included.
	 */
	private Integer relevancy = 0;
	private Integer influenceScore = 0;
	/**
	 * spamScore and enterpriseScore are strings, unlike the Integer scores above; nothing in this
	 * class parses them.
	 */
	private String spamScore;     
	private String enterpriseScore;
	private String personId;
	/**
	 * With this -1 default, getTenantIdAsString yields "-1" rather than null.
	 */
	private Long tenantId = -1L;
	private Integer gender = 0;
	private Integer birthday = 0;
	private String timezone;
	private String locale;
	private String locationName;
	private String bio;
	private Long deletionTime = 0L;
	@JsonIgnore
	private Long five9domainId = 0L;
	@JsonIgnore
	private Long five9Id = 0L;

	/**
	 * Starts as an empty list; the full constructor never touches it, and setAccounts stores the
	 * given collection itself, null included, so getAccounts can then return null.
	 */
	private Collection<AuthorAccount> accounts = new ArrayList<AuthorAccount>();
	
	/**
	 * Follows the same rules as accounts: empty by default and replaced wholesale by setNotes.
	 */
	private Collection<Note> notes = new ArrayList<Note>();

	public Author() {
	}
	
	/**
	 * Takes every scalar field in declaration order; a null Integer or Long argument is stored as
	 * is and replaces the non-null default.
	 */
	public Author(String id, String authorAccount, String author,
			String socialItemId, String name, String firstName,
			String middleName, String lastName, String email, Integer relevancy,
			Integer influenceScore, String spamScore, String enterpriseScore,
			String personId, Long tenantId, Integer gender, Integer birthday,
			String timezone, String locale, String locationName, String bio,
			Long deletionTime, Long five9domainId, Long five9Id) {
		
		// Field initializers run after this call and before the assignments below, so each scalar
		// default is overwritten, while accounts and notes keep their empty lists.
		super();
		this.id = id;
		this.authorAccount = authorAccount;
		this.author = author;
		this.socialItemId = socialItemId;
		this.name = name;
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
		this.email = email;
		this.relevancy = relevancy;
		this.influenceScore = influenceScore;
		this.spamScore = spamScore;
		this.enterpriseScore = enterpriseScore;
		this.personId = personId;
		this.tenantId = tenantId;
		this.gender = gender;
		this.birthday = birthday;
		this.timezone = timezone;
		this.locale = locale;
		this.locationName = locationName;
		this.bio = bio;
		this.deletionTime = deletionTime;
		this.five9domainId = five9domainId;
		this.five9Id = five9Id;
	}
	
	/**
	 * Appends the last name only after a non-blank first name: "Ann"/"Lee" gives "Ann Lee",
	 * "Ann"/" " gives "Ann", and null/"Lee" gives "". trim only tests for blankness, so values are
	 * appended untrimmed, and middleName and name are not used.
	 */
	public String getFullName() {
		StringBuilder fullName = new StringBuilder();
		
		if (firstName != null && firstName.trim().length() > 0) {
			fullName.append(firstName);
			if (lastName != null && lastName.trim().length() > 0) {
				fullName.append(" ").append(lastName);
			}
		}
		
		return fullName.toString();
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthorAccount() {
		return authorAccount;
	}

	public void setAuthorAccount(String authorAccount) {
		this.authorAccount = authorAccount;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSocialItemId() {
		return socialItemId;
	}

	public void setSocialItemId(String socialItemId) {
		this.socialItemId = socialItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getRelevancy() {
		return relevancy;
	}

	public void setRelevancy(Integer relevancy) {
		this.relevancy = relevancy;
	}

	public Integer getInfluenceScore() {
		return influenceScore;
	}

	public void setInfluenceScore(Integer influenceScore) {
		this.influenceScore = influenceScore;
	}

	public String getSpamScore() {
		return spamScore;
	}

	public void setSpamScore(String spamScore) {
		this.spamScore = spamScore;
	}

	public String getEnterpriseScore() {
		return enterpriseScore;
	}

	public void setEnterpriseScore(String enterpriseScore) {
		this.enterpriseScore = enterpriseScore;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Integer getBirthday() {
		return birthday;
	}

	public void setBirthday(Integer birthday) {
		this.birthday = birthday;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public Long getDeletionTime() {
		return deletionTime;
	}

	public void setDeletionTime(Long deletionTime) {
		this.deletionTime = deletionTime;
	}

	public Long getFive9domainId() {
		return five9domainId;
	}

	public void setFive9domainId(Long five9domainId) {
		this.five9domainId = five9domainId;
	}

	public Long getFive9Id() {
		return five9Id;
	}

	public void setFive9Id(Long five9Id) {
		this.five9Id = five9Id;
	}

	/**
	 * @return the accounts
	 */
	public Collection<AuthorAccount> getAccounts() {
		return accounts;
	}

	/**
	 * @param accounts the accounts to set
	 */
	public void setAccounts(Collection<AuthorAccount> accounts) {
		this.accounts = accounts;
	}

	/**
	 * @return the notes
	 */
	public Collection<Note> getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(Collection<Note> notes) {
		this.notes = notes;
	}
	/**
	 * JSON writes the tenant id as text through this pair, so 42L becomes "42" and null stays
	 * null.
	 */
	@JsonProperty("tenantId")
	public String getTenantIdAsString(){
		return tenantId == null ? null : tenantId.toString();
	}
	
	/**
	 * Text must parse as a long: "42" sets 42L, null sets null and replaces the -1 default, and
	 * "4a" makes Long.parseLong throw NumberFormatException.
	 */
	@JsonProperty("tenantId") 
	public void setTenantIdAsString(String tenantId){
		this.tenantId = tenantId == null ? null : Long.parseLong(tenantId);
	}
}
