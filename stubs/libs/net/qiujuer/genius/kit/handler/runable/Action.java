// Stand-in for the Genius kit handler (net.qiujuer.genius.kit.handler.runable): a unit of work to run.
package net.qiujuer.genius.kit.handler.runable;

public interface Action {
    void call();
}
