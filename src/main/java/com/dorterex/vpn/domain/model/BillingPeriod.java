/*
 * Billing periods that each report a fixed day count through PeriodDays: a week is 7 days, a month
 * 30 and a year 365.
 */
package com.dorterex.vpn.domain.model;

import java.io.Serializable;

public enum BillingPeriod implements PeriodDays, Serializable  {
    WEEKLY {
        @Override
        public final int getDays() {
            return 7;
        }
    },

    MONTHLY {
        @Override
        public final int getDays() {
            return 30;
        }
    },

    YEARLY {
        @Override
        public final int getDays() {
            return 365;
        }
    };

}
