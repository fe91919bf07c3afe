/*
 * Package-private enum with two constants, CLIENT and SERVER.
 */
package com.syratec.svc.vcc.impl;

enum ActiveSkillChangeReason {
  CLIENT,
  SERVER,
}
