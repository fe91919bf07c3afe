package com.syratec.svc.scc.interfaces;

import com.syratec.svc.scc.info.NextBestAction;

import java.util.Collection;

/**
 * Takes no tenant or other argument, unlike the other services here.
 */
public interface IActionService 
{

    /**
     * get next best actions
     *
     * @return Collection of NextBestAction objects
     */

    Collection<NextBestAction> getNextBestActions();
}
