// Stand-in for the Lancet AOP weaver's target scope (me.ele.lancet, not served). No weaving happens
// in this build: the annotated hook methods stay ordinary methods.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF, ALL_SELF, ALL_CHILDREN
}
