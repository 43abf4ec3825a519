/*
 * Groups the four parts of an ADIF document: a Header and a Footer from the gaz package, around an
 * AdifHeader and an AdifContent.
 */
package com.dornedor.maco.dto.xsd.adif;

import com.dornedor.maco.dto.xsd.grdf.gaz.Footer;
import com.dornedor.maco.dto.xsd.grdf.gaz.Header;

public class ADIF {

    /**
     * All four fields start null and are set only through the setters, and nothing here requires
     * them to be filled in any order.
     */
    private Header header;
    private AdifHeader adifHeader;
    private AdifContent adifContent;
    private Footer footer;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public AdifHeader getAdifHeader() {
        return adifHeader;
    }

    public void setAdifHeader(AdifHeader adifHeader) {
        this.adifHeader = adifHeader;
    }

    public AdifContent getAdifContent() {
        return adifContent;
    }

    public void setAdifContent(AdifContent adifContent) {
        this.adifContent = adifContent;
    }

    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }
}
