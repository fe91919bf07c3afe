package com.syratec.svc.base.validations.groups;

/** Validation group of the checks that apply to every operation. */
public interface Default {
}
