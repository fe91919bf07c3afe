/*
 * Carries one customer portal URL that JAXB can marshal, with no setter, so the URL is fixed once
 * built; equality, hash and text form all rest on that single URL.
 */
package com.syratec.core.security.service.auth.data;

import java.util.Objects;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wrapper for customer portal data
 */
@XmlRootElement
public class CustomerPortalData {

    private String customerPortalUrl;
    private static final long serialVersionUID = 1L;

    /**
     * No-argument constructor that JAXB uses to create this class when unmarshalling.
     */
    private CustomerPortalData() {
    }

    public CustomerPortalData(String customerPortalUrl) {
        this.customerPortalUrl = customerPortalUrl;
    }

    public String getCustomerPortalUrl() {
        return customerPortalUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CustomerPortalData that = ((CustomerPortalData) o);
        // Two instances that both hold a null URL count as equal.
        return Objects.equals(customerPortalUrl, that.customerPortalUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(customerPortalUrl);
    }

    @Override
    public String toString() {
        return "CustomerPortalData{" +
                "customerPortalUrl='" + customerPortalUrl + '\'' +
                '}';
    }
}
