package com.syratec.svc.base.validations.groups;

/** Validation group of the checks that apply when a value is updated. */
public interface Update {
}
