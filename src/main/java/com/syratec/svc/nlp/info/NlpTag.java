package com.syratec.svc.nlp.info;

import javax.xml.bind.annotation.XmlRootElement;

/** One NLP tag result, keyed by item id in the response; its members come in with the code that reads them. */
@XmlRootElement
public class NlpTag {
}
