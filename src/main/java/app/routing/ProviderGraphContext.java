/*
 * LayoutExecutor subclass that takes its layouter and its enabled flag from the provider, and also
 * the provider's layout runner when the provider has one.
 */
package app.routing;

import app.table.Graph;
import app.table.Graph2;
import app.table.LayoutRunner;
import app.layout.Layouter;

class ProviderGraphContext extends app.table.LayoutExecutor {
	
	
	private final AbstractLayoutProvider provider;
	
	ProviderGraphContext(AbstractLayoutProvider layoutProvider){
		provider = layoutProvider;
	}
	
	protected Layouter getLayouter() {
		return provider.getLayouter();
	}

	protected LayoutRunner createLayoutRunner(){
		LayoutRunner lr = provider.getLayoutRunner();
		// When the provider has no runner, the one the base class creates is used instead.
		if (lr == null) {
			lr = super.createLayoutRunner();
		}
		return lr;
	}
	
	
	
	protected Graph doLayout(Graph2 v, Graph g, Layouter c) {
		
		
		return super.doLayout(v,g,c);
		
		
	
	}

	
	protected boolean isLayoutEnabled(Graph2 view){
		return provider.isLayoutEnabled();
	}
}
