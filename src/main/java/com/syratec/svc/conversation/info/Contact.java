/*
 * Contact details nested in a Conversation: first and last name, e-mail, three phone numbers and a
 * social account handle. Jackson reads the class from JSON and skips unknown properties. toJSON
 * writes it back out with the org.json library, so reading and writing go through different
 * libraries.
 */
package com.syratec.svc.conversation.info;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Contact {
	private String firstName;
	private String lastName;
	private String email;
	private String number1;
	private String number2;
	private String number3;
	private String socialAccountHandle;

	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getNumber1() { return number1; }
	public void setNumber1(String number1) { this.number1 = number1; }
	public String getNumber2() { return number2; }
	public void setNumber2(String number2) { this.number2 = number2; }
	public String getNumber3() { return number3; }
	public void setNumber3(String number3) { this.number3 = number3; }
	public String getSocialAccountHandle() { return socialAccountHandle; }
	public void setSocialAccountHandle(String socialAccountHandle) { this.socialAccountHandle = socialAccountHandle; }

	/**
	 * putOpt skips null values, so a contact with only email set yields {"email":...}. The keys
	 * match the field names, so the output mirrors what Jackson reads in.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.putOpt("firstName", firstName);
		json.putOpt("lastName", lastName);
		json.putOpt("email", email);
		json.putOpt("number1", number1);
		json.putOpt("number2", number2);
		json.putOpt("number3", number3);
		json.putOpt("socialAccountHandle", socialAccountHandle);
		return json;
	}
}
