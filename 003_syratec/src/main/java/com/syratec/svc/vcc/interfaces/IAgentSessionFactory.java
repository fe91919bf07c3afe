package com.syratec.svc.vcc.interfaces;

public interface IAgentSessionFactory {
}
