/*
 * Mutable bean for one contact record: its id, an author id, first and last name, three phone
 * numbers, company, a postal address split into parts and an email, all strings with plain getters
 * and setters. Every field is null until set.
 */
package com.syratec.svc.supervisor.info;

public class ComplianceContactInfo {

    // used by ComplianceCCPAServiceImpl
    private String id;
    /**
     * Kept apart from id; the two are set independently.
     */
    private String authorId;
    private String firstName;
    private String lastName;
    /**
     * Three separately numbered phone fields rather than a list; each is set and read on its own
     * and any may be null.
     */
    private String phoneNumber1;
    private String phoneNumber2;
    private String phoneNumber3;
    private String company;
    /**
     * The address is held as street, city, state and zip strings; keeping zip a string preserves
     * leading zeros.
     */
    private String street;
    private String city;
    private String state;
    private String zip;
    private String email;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getPhoneNumber1() { return phoneNumber1; }
    public void setPhoneNumber1(String phoneNumber1) { this.phoneNumber1 = phoneNumber1; }
    public String getPhoneNumber2() { return phoneNumber2; }
    public void setPhoneNumber2(String phoneNumber2) { this.phoneNumber2 = phoneNumber2; }
    public String getPhoneNumber3() { return phoneNumber3; }
    public void setPhoneNumber3(String phoneNumber3) { this.phoneNumber3 = phoneNumber3; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getZip() { return zip; }
    public void setZip(String zip) { this.zip = zip; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
