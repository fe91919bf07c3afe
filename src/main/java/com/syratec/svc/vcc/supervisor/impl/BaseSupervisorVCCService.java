/*
 * Base for supervisor services: it holds the injected supervisor session factory and hands the
 * current supervisor session to subclasses.
 */
package com.syratec.svc.vcc.supervisor.impl;

import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;

import javax.annotation.Resource;

abstract class BaseSupervisorVCCService
{

	@Resource(name = "supervisorSessionFactoryImpl")
	private IVccSessionFactory<ISupervisorPlusSession> vccSessionFactory;

	protected IVccSessionFactory<ISupervisorPlusSession> getVccSessionFactory()
	{
		return this.vccSessionFactory;
	}


	/**
	 * Package-private, so only classes in this package reach the session this way; each call asks
	 * the factory again.
	 */
	ISupervisorPlusSession getVccSession()
	{
		return getVccSessionFactory().getVccSession();
	}
}
