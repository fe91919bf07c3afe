/*
 * Marks the inherited skills streaming REST implementation as JaxRSSearchContextAware and adds no
 * members.
 */
package com.syratec.svc.agent.rs.ext;

import com.syratec.svc.agent.rs.SkillsStreamingServiceRestImpl;
import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;

public class SkillsStreamingServiceRestExtImpl extends SkillsStreamingServiceRestImpl implements JaxRSSearchContextAware {

}
