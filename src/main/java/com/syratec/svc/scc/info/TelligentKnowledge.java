/*
 * Holds one knowledge-base search hit (item id, title, link). At construction it turns the raw
 * source string into one of four fixed display labels, and toJSON emits that label with the title
 * and link.
 */
package com.syratec.svc.scc.info;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class TelligentKnowledge 
{
    private static final Logger LOG = LogManager.getLogger (TelligentKnowledge.class);

    private static final String ACCOUNT_TELLIGENT_WIKI = "Telligent WiKi";
    private static final String ACCOUNT_TELLIGENT_BLOG = "Telligent Blog";
    private static final String ACCOUNT_TELLIGENT_FORUM = "Telligent Forum";
    private static final String ACCOUNT_TELLIGENT_STATUS = "Telligent Status";

    private String itemId;
    private String title;
    private String linkURL;
    private String source;
		
    public TelligentKnowledge (String itemId, String title, String linkURL, String source )
    {
        this.itemId = itemId;
        this.title = title;
        this.linkURL = linkURL;
        this.source = null;
        setSource( source );
    }
       	
    public JSONObject toJSON ()
    {
        try
        {
            JSONObject lvJSON = new JSONObject();
            lvJSON.put( "title", this.title );
            lvJSON.put( "linkURL", this.linkURL );
            // org.json drops a key whose value is null, so when no source was given the object has
            // no "source" key; itemId is never written.
            lvJSON.put( "source", this.source );
            return lvJSON;
    	} 
    	catch( Exception e )
    	{
            LOG.error( "TelligentKnowledge::toJSON() - Exception: {}", e.getMessage() , e );
            return null;
	}
    }
    
    public void setSource( String source )
    {
        if (source == null)
        {
            // A null argument keeps whatever label is already set; when called from the
            // constructor, that is null.
            return;
        }
        
        // The checks run in order and are case-sensitive, so the first match wins: "forumwiki"
        // gets the forum label, and "Blog" with a capital B matches none of them and falls through
        // to the status label.
        if (source.contains("blog") ||  source.contains("comment")) 
        {
            this.source = ACCOUNT_TELLIGENT_BLOG;
        }
        else if (source.contains("forum"))
        {
            this.source = ACCOUNT_TELLIGENT_FORUM;
        }
        else if (source.contains("wiki"))
        {
            this.source = ACCOUNT_TELLIGENT_WIKI;
        }
        else
        {
            this.source = ACCOUNT_TELLIGENT_STATUS;
        }
    }

    public String getItemId()
    {
        return this.itemId;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public String getLinkURL()
    {
        return this.linkURL;
    }

}
