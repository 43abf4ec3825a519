/*
 * Bundles one message into four parts: a Header and Footer from the gas package, wrapped around
 * this package's AfacAHeader and AfacAContent. All four are plain mutable properties with no
 * validation or defaults. Each part stays null until its setter is called, and each getter returns
 * the same instance that was set.
 */
package com.dornedor.maco.dto.xsd.afac.a;

import com.dornedor.maco.dto.xsd.grdf.gaz.Footer;
import com.dornedor.maco.dto.xsd.grdf.gaz.Header;

public class AFACA{
    private Header header;
    private AfacAHeader afacAHeader;
    private AfacAContent afacAContent;
    private Footer footer;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public AfacAHeader getAfacAHeader() {
        return afacAHeader;
    }

    public void setAfacAHeader(AfacAHeader afacAHeader) {
        this.afacAHeader = afacAHeader;
    }

    public AfacAContent getAfacAContent() {
        return afacAContent;
    }

    public void setAfacAContent(AfacAContent afacAContent) {
        this.afacAContent = afacAContent;
    }

    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }
}
