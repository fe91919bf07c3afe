/*
 * Declares operations for storing a customer email with a status id, and for managing an email's
 * parked status per VCC id, including counting parked emails and checking park capacity.
 */
package com.syratec.svc.scc.interfaces;

import org.json.JSONObject;

public interface IInteractionService {
  void saveCustomerEmail(String emailId, String customerEmail, String statusId);
  void deleteParkStatus(Long vccId, String emailId);
  void saveParkStatus(Long vccId, String emailId, JSONObject parkStatus);
  boolean isEmailAlreadyParked(Long vccId, String emailId);
  int getCountOfParkedEmail(Long vccId, Long id);
  void validateParkCapacity(int parkCapacity, Long vccId, Long id);
}
