/*
 * Groups four parts of one record behind getters and setters: a Header, a RexmHeader, a
 * RexmContent and a Footer. Nothing sets defaults or requires a call order, so any part stays null
 * until its setter is called.
 */
package com.dornedor.maco.dto.xsd.rexm;

import com.dornedor.maco.dto.xsd.grdf.gaz.Footer;
import com.dornedor.maco.dto.xsd.grdf.gaz.Header;

public class REXM  {
    private Header header;
    private RexmContent rexmContent;
    private RexmHeader rexmHeader;
    /**
     * Uses the Footer type from the grdf gaz package, so a change to that class changes this
     * record's footer too.
     */
    private Footer footer;

    public Header getHeader() {
        return header;
    }

    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public RexmContent getRexmContent() {
        return rexmContent;
    }

    public void setRexmContent(RexmContent rexmContent) {
        this.rexmContent = rexmContent;
    }

    public RexmHeader getRexmHeader() {
        return rexmHeader;
    }

    public void setRexmHeader(RexmHeader rexmHeader) {
        this.rexmHeader = rexmHeader;
    }
    

}
