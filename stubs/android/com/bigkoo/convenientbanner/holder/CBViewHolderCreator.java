// Stand-in for the CBViewHolderCreator of com.bigkoo.convenientbanner (not served by any registry
// here): makes a new Holder for each ConvenientBanner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
