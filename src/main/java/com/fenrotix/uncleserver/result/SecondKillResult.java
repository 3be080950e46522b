/*
 * Holds a list of Seckill models plus one nested SeckillTermBean that only carries topFilePath;
 * all getter-only, so each value stays null until a parser fills it.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.Seckill;

import java.util.List;

public class SecondKillResult {
    private List<Seckill> seckill;
    private SeckillTermBean seckillTerm;

    public List<Seckill> getSeckill() {
        return seckill;
    }

    public SeckillTermBean getSeckillTerm() {
        return seckillTerm;
    }

    public static class SeckillTermBean {
        private String topFilePath;

        public String getTopFilePath() {
            return topFilePath;
        }
    }
}
