package com.syratec.svc.base.validations.groups;

/** Validation group of the checks that apply when a value is deleted. */
public interface Delete {
}
