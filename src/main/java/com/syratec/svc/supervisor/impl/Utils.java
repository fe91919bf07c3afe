/*
 * Static helpers for handling supervisor updates: a set difference, role checks on user values,
 * and packing ModifiedValues into an optional InvalidatedResourceInfo.
 */
package com.syratec.svc.supervisor.impl;

import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.svc.common.ModifiedValues;
import com.syratec.svc.supervisor.info.InvalidatedResourceInfo;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

final class Utils {

  private Utils() {
  }

  /**
   * Утилитный метод, возвращающий те идентификаторы, которые заданы в lookFor,
   * но отсутствуют в lookIn
   *
   * @param lookIn  множество в котором искать
   * @param lookFor множество которое искать
   * @return отсутствующие идентификаторы, заданные в lookFor
   */
  static <T> Set<T> getMissed(Set<T> lookIn, Set<T> lookFor) {
    // For example, lookIn {1, 2} and lookFor {2, 3} give {3}; lookIn is only queried, and an empty
    // lookFor gives an empty set.
    return lookFor.stream()
        .filter(id -> !lookIn.contains(id))
        .collect(Collectors.toSet());
  }

  static boolean isSupervisor(FdmSupervisorUserValue value) {
    return hasRole(value, "DomainSupervisor");
  }

  static boolean isExistingSupervisor(UpdatedValue<FdmSupervisorUserValue> value) {
    // True only when the user holds DomainSupervisor both before and after the update, so a user
    // gaining or losing the role, or with a null old or new value, is left out.
    return isSupervisor(value.getOldValue()) && isSupervisor(value.getNewValue());
  }

  static boolean isAgent(FdmSupervisorUserValue value) {
    return hasRole(value, "Agent");
  }

  private static boolean hasRole(FdmSupervisorUserValue value, String role) {
    // A null value counts as having no role, and role names must match exactly through contains.
    return value != null && value.getRoles().contains(role);
  }

  static <V, F> Optional<InvalidatedResourceInfo<F>> createInvalidatedResourceInfo(
      ModifiedValues<F> modified) {
    // An unchanged set of modifications yields Optional.empty, so there is nothing to send;
    // removed entries are carried only as their FDM ids.
    if (modified.isChanged()) {
      final InvalidatedResourceInfo<F> info = new InvalidatedResourceInfo<>();
      info.setCreated(modified.getCreatedValues());
      info.setModified(modified.getModifiedValues());
      info.setRemovedIds(modified.getRemovedValuesIds().getFdmIds());
      return Optional.of(info);
    }
    return Optional.empty();
  }

}
