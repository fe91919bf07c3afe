/*
 * Marks the inherited REST attachment service as search-context aware, adding no members of its
 * own.
 */
package com.syratec.svc.attachment.rs.ext;

import com.syratec.svc.attachment.rs.AttachmentServiceRestImpl;
import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;

public class AttachmentServiceRestExtImpl extends AttachmentServiceRestImpl implements JaxRSSearchContextAware {
  
}
