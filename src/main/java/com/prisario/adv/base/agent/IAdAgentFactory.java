package com.prisario.adv.base.agent;

/**
 * Creates agents for one unit; type 0 is the main agent, other types may give null.
 */
public interface IAdAgentFactory {

    /**
     * Every factory shown here returns a new agent on each call.
     */
    IAdAgent createAdAgent(int type);
}
